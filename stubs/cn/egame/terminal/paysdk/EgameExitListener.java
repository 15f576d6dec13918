/* Stand-in for the China Telecom payment SDK's exit dialog listener. */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void exit();

    void cancel();
}
