/*
 * Stand-in for the ad SDK's listener type (the SDK can't be had). The canvases implement it so an
 * AdView can be created for them; the project's code calls nothing through it.
 */
package smapps;

public interface AdListener {
}
