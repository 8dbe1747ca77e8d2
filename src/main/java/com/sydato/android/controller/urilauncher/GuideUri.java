/*
 * Holds a parsed guide URL: the numeric guide id, and the path segments after it as named modules
 * in their original order.
 */
package com.sydato.android.controller.urilauncher;

public class GuideUri {

    public final long guideId;
    public final Module[] modules;

    GuideUri(long guideId, Module[] modules) {
        this.guideId = guideId;
        this.modules = modules;
    }

    public static class Module {

        private final String name;

        Module(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
