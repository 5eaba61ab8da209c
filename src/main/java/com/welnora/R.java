package com.welnora;

public final class R {
    private R() {
    }

    public static final class mipmap {

        public static final int ic_launcher = 2131689684;

        private mipmap() {
        }
    }
}
