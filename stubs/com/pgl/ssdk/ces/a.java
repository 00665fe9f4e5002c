/*
 * Stand-in for the ad SDK's security module (com.pgl.ssdk.ces.a), which no registry serves.
 * Only the call the token code makes: meta(302, context, reply) reads a token reply,
 * meta(303, context, null) gives the locally held token.
 */
package com.pgl.ssdk.ces;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class a {

    /**
     * 302: the reply's text is the token, an empty reply gives Integer 0 (nothing to store);
     * 303: this stand-in holds no local token and gives "". Other codes give null.
     */
    public static Object meta(int code, Context context, Object arg) {
        if (code == 302) {
            byte[] reply = (byte[]) arg;
            return reply.length == 0 ? (Object) 0 : new String(reply, StandardCharsets.UTF_8);
        }
        return code == 303 ? "" : null;
    }
}
