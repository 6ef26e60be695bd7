// Stand-in for the Mimo ad SDK, which no registry serves: one ad slot's worker.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {

	void load(String adID) throws Exception;

	void loadAndShow(String adID) throws Exception;

	void show() throws Exception;

	boolean isReady() throws Exception;

	void recycle() throws Exception;
}
