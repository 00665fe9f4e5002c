/*
 * Empty type whose only use here is to select an IoHandlerProvider constructor.
 */
package app.executor;

public class DummyArg {

}
