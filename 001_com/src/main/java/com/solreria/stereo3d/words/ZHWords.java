/*
 * Chinese counterpart of ENWords. It carries the same seven messages, one constant per getter, so
 * either class can stand behind MarkedWords.
 */
package com.solreria.stereo3d.words;

public class ZHWords implements MarkedWords {

    /**
     * Each constant matches the English constant of the same name in meaning. The getters return
     * them unchanged and never null.
     */
    private final static String GMAXVR = "配置成功，请使用VR设备。";
    private final static String GMAXTV = "配置成功，请打开电视的3D模式,佩戴好3D眼镜。";
    private final static String GMAX3D = "配置成功，请调节屏幕距离来获取最佳效果";
    private final static String GMAXDEFAULT = "配置成功，";
    private final static String GMAXFILEBAD = "配置文件丢失或损坏。";
    private final static String GMAXALL = "请选择游戏模式。";
    /**
     * This is the network-failure text that announces the fall back to a 2D effect.
     */
    private final static String GMAXNETWORK="网络连接异常，数据文件下载失败，将启动2D游戏效果。";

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
