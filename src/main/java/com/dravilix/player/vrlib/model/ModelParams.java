/*
 * Bundles the settings for one VR model: an int mode that starts at 0, a Renderer and a Projector.
 * Each setter returns the same object, so a caller can chain setMode, setRenderer and setProjector
 * and read the values back through the getters.
 */
package com.dravilix.player.vrlib.model;

import com.dravilix.player.vrlib.display.projection.Projector;
import com.dravilix.player.vrlib.render.Renderer;

public class ModelParams {
    private int mode = 0;                   //VR模式
    private Renderer renderer;          //渲染器
    private Projector projector; //投影变换

    public Renderer getRenderer() {
        return renderer;
    }

    public int getMode() {
        return mode;
    }

    public Projector getProjector() {
        return projector;
    }

    public ModelParams setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ModelParams setRenderer(Renderer renderer) {
        this.renderer = renderer;
        return this;
    }

    public ModelParams setProjector(Projector projector) {
        this.projector = projector;
        return this;
    }
}
