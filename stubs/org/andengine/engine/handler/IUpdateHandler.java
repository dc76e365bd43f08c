// Stand-in for AndEngine's IUpdateHandler: work the engine runs on every update.
package org.andengine.engine.handler;

public interface IUpdateHandler {

    void onUpdate(float pSecondsElapsed);
}
