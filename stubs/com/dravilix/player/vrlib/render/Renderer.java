package com.dravilix.player.vrlib.render;

/**
 * Stand-in for the player SDK's native VR renderer (a device): a type only, nothing is drawn.
 */
public class Renderer {
}
