/* Stand-in for the Qpay SDK's switches, which its server would set; here they stay off (0). */
package com.google.daemonservice;

public class MMPayUtils {
    public static class Switcher {
        public static int moreOnOff;
        public static int giftOnOff;
        public static int auditOnOff;
    }
}
