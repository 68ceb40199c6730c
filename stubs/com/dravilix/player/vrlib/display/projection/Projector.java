package com.dravilix.player.vrlib.display.projection;

/**
 * Stand-in for the player SDK's native VR projection (a device): a type only, nothing is
 * projected.
 */
public class Projector {
}
