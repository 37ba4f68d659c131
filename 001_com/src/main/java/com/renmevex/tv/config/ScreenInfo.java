package com.renmevex.tv.config;

/**
 * Built from the "screenInfo" object of config.json: the screen size that touches are scaled to.
 */
public class ScreenInfo {
    private int width;
    private int height;
    private float density;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    @Override
    public String toString() {
        return "ScreenInfo [width=" + width + ", height=" + height + ", density=" + density + "]";
    }
}
