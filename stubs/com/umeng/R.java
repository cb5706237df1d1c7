// Stand-in for com.umeng.R (Umeng share library resources): its app_name is the app's.
package com.umeng;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = com.edu.xpl.R.string.app_name;

        private string() {
        }
    }
}
