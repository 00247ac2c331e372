package com.tencent.bugly.nativecrashreport;

public final class R {
    private R() {}

    /**
     * 定义字符串类型
     */

    public final static class string{
        /**
         * 定义应用程序名称字符串
         * String
         */
        public final static int app_name=0x7f0c0038;

        private string() {}
    }
}
