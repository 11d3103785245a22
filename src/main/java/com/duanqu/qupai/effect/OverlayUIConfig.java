/*
 * Immutable bundle of overlay display settings, put together through the nested builder. Callers
 * chain the builder's setters and call get(), which copies each builder field into the final
 * fields. A setter that is never called leaves the Java default in place: 0, false or null.
 * Getters are package-private, so only code in this package reads a built config.
 */
package com.duanqu.qupai.effect;

public class OverlayUIConfig {

    private final int overlayLayout ;

    private final boolean isOverlayFullTime ;

    private final int textLabelColor ;

    private final String overlayText ;

    private final int overlayTextColor ;

    private final  int overlayTextStrokeColor ;

    private final long overlayFont ;

    private final String overlayResourceUri ;

    private final long overlayId ;

    private final boolean isTextOnly;

    /**
     * Filled from the builder's isAttachToUser field, whose spelling differs from this one.
     */
    private final boolean isAttachTouser ;


     /**
      * Private, so the builder's get() is the only way to create a config. The values are copied
      * at that moment, so later setter calls on the same builder do not change a config that was
      * already built.
      */
     private OverlayUIConfig (OverlayUIConfigBuilder builder){
        overlayLayout = builder.overlayLayout ;
        isOverlayFullTime = builder.isOverlayFullTime ;
        textLabelColor = builder.textLabelColor ;
        overlayText = builder.overlayText ;
        overlayTextColor = builder.overlayTextColor ;
        overlayTextStrokeColor = builder.overlayTextStrokeColor ;
        overlayFont = builder.overlayFont ;
        overlayResourceUri = builder.overlayResourceUri ;
        overlayId = builder.overlayId ;
        isTextOnly = builder.isTextOnly;
        isAttachTouser = builder.isAttachToUser ;
    }

    int getOverlayLayout() {
        return overlayLayout;
    }

    boolean isOverlayFullTime() {
        return isOverlayFullTime;
    }

    int getTextLabelColor() {
        return textLabelColor;
    }

    String getOverlayText() {
        return overlayText;
    }

    int getOverlayTextColor() {
        return overlayTextColor;
    }

    int getOverlayTextStrokeColor() {
        return overlayTextStrokeColor;
    }

    long getOverlayFont() {
        return overlayFont;
    }

    String getOverlayResourceUri() {
        return overlayResourceUri;
    }

    long getOverlayId() {
        return overlayId;
    }

     boolean isAttachTouser() {
        return isAttachTouser;
    }

     boolean isTextOnly() {
        return isTextOnly;
    }

    /**
     * Each setter stores its value without validation and returns the builder, so calls can be
     * chained in any order, and a later call for the same field overwrites an earlier one.
     */
    static public class OverlayUIConfigBuilder{
        private int overlayLayout ;

        private boolean isOverlayFullTime ;

        private int textLabelColor ;

        private  String overlayText ;

        private int overlayTextColor ;

        private int overlayTextStrokeColor ;

        private long overlayFont ;
        private String overlayResourceUri ;

        private long overlayId ;
        private boolean isTextOnly ;

        private boolean isAttachToUser;

        public OverlayUIConfigBuilder setOverlayFullTime(boolean overlayFullTime) {
            isOverlayFullTime = overlayFullTime;
            return this;
        }

        public OverlayUIConfigBuilder setTextLabelColor(int textLabelColor) {
            this.textLabelColor = textLabelColor;
            return this;
        }

        public OverlayUIConfigBuilder setOverlayText(String overlayText) {
            this.overlayText = overlayText;
            return this;
        }

        public OverlayUIConfigBuilder setOverlayLayout(int overlayLayout) {
            this.overlayLayout = overlayLayout;
            return this;
        }

        public OverlayUIConfigBuilder setOverlayTextColor(int overlayTextColor) {
            this.overlayTextColor = overlayTextColor;
            return this;
        }

        public OverlayUIConfigBuilder setOverlayTextStrokeColor(int overlayTextStrokeColor) {
            this.overlayTextStrokeColor = overlayTextStrokeColor;
            return this;
        }

        public OverlayUIConfigBuilder setOverlayFont(long overlayFont) {
            this.overlayFont = overlayFont;
            return this;
        }

        public OverlayUIConfigBuilder setOverlayResourceUri(String overlayResourceUri) {
            this.overlayResourceUri = overlayResourceUri;
            return this;
        }

        public OverlayUIConfigBuilder setOverlayId(long overlayId) {
            this.overlayId = overlayId;
            return this;
        }

        public OverlayUIConfigBuilder setTextOnly(boolean textOnly) {
            isTextOnly = textOnly;
            return this;
        }

        public OverlayUIConfigBuilder setAttachToUser(boolean attachToUser) {
            isAttachToUser = attachToUser;
            return this;
        }

        /**
         * Each call returns a new snapshot, so one builder can produce several configs, for
         * example by changing only the text between calls.
         */
        public OverlayUIConfig get(){
           return new OverlayUIConfig(this) ;
        }
    }
}
