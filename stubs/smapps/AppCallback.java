/*
 * Stand-in for the ad SDK's app callback (the SDK can't be had): the two calls an ad manager makes
 * back into the MIDlet when its start ad or exit ad is over.
 */
package smapps;

public interface AppCallback {

    void startMainApp();

    void ExisMainApp();
}
