/*
 * Hands out one shared factory through a holder class that creates it when first loaded; each
 * newNetworkStack call builds a fresh HttpClientStack.
 */
package app.network;

public class NetworkStackFactory {
    public static NetworkStackFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public NetworkStack newNetworkStack() {
        return new HttpClientStack();
    }

    public static final class SingletonHolder {
        public static final NetworkStackFactory instance = new NetworkStackFactory();

        public static NetworkStackFactory getInstance() {
            return instance;
        }
    }
}
