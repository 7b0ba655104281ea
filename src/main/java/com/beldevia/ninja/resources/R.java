package com.beldevia.ninja.resources;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int gdt_file_path = 0x7f0d0000;

        private xml() {
        }
    }
}
