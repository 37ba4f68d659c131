/*
 * Supplies the English set of user-facing status messages behind MarkedWords. Each getter returns
 * one fixed constant, so callers switch language only by choosing which implementation they hold.
 */
package com.solreria.stereo3d.words;

public class ENWords implements MarkedWords {

    /**
     * The success texts differ by output target: VR headset, a TV in 3D mode with glasses, or a 3D
     * screen whose distance should be adjusted. GMAXDEFAULT is the bare success text.
     */
    private final static String  GMAXVR="Successed, please use VR device。";
    private final static String  GMAXTV="Successed, please turn on the 3D model of TV and wear 3D glasses。";
    private final static String  GMAX3D="Successed, for better feeling, please ajust distance to screen.";
    private final static String  GMAXDEFAULT="Successed.";
    private final static String  GMAXFILEBAD="Configuration file is missed or damaged。";
    private final static String  GMAXALL="Please select a game mode.";
    /**
     * This text tells the user the data download failed and play will fall back to a 2D effect.
     */
    private final static String  GMAXNETWORK="Abnormal network, Data file download fail, Will start the 2D game effect。";

    @Override
    public String getGmaxTV() {
        return GMAXTV;
    }

    @Override
    public String getGmaxVR() {
        return GMAXVR;
    }

    @Override
    public String getGmax3D() {
        return GMAX3D;
    }

    @Override
    public String getGmaxDefault() {
        return GMAXDEFAULT;
    }

    @Override
    public String getGmaxFileBad() {
        return GMAXFILEBAD;
    }

    @Override
    public String getGmaxAll() {
        return GMAXALL;
    }

    @Override
    public String getGmaxNetwork() {
        return GMAXNETWORK;
    }
}
