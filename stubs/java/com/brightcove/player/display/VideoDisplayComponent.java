/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the component of a
 * player view that renders the video picture.
 */
package com.brightcove.player.display;

/**
 * The part of a player view that shows the video picture. The stand-in decodes no media, so it
 * draws nothing.
 */
public class VideoDisplayComponent {
}
