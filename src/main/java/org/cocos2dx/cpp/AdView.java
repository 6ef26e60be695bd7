/*
 * Manages one activity's ads through an ad SDK's workers. init stores the activity and asks for
 * runtime permissions; loadAd inflates a container and builds the worker for one ad kind; showAd
 * displays or reloads that kind; onDestroy and onDestroyAll recycle workers. The ad kind is chosen
 * by comparing the passed ID with the five constants using ==, so callers must pass those constant
 * references themselves. Callbacks report progress to the activity through addEvent, and the
 * interstitial and download paths call buySuccess or buyFail. loadAd must run for the
 * interstitial, float and download kinds before showAd has a worker to use.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fcool.qhhb.mi.R;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.FloatAd;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdView {

	private static final String TAG = "AdView";
	
	public static final String splash_ID ="YOUR_SPLASH_AD_ID";
	
	public static final String banner_ID ="YOUR_BANNER_AD_ID";
	
	public static final String interstitial_ID = "YOUR_INTERSTITIAL_AD_ID";
	
	public static final String float_ID = "YOUR_FLOAT_AD_ID";
	
	public static final String down_ID = "YOUR_DOWNLOAD_AD_ID";
	/**
	 * Set true by the download ad's onAdLoaded and false by its onAdDismissed or onAdFailed.
	 * showAd reads it to choose between showing that ad and falling back. It is static, so every
	 * instance shares it.
	 */
	public static boolean mHasStimulate = false;
	
    /**
     * Set only in showAd, when a banner worker already exists and loadAndShow is called. Nothing
     * in this class sets it back to false.
     */
    public static  boolean isBannerShow = false;
	/**
	 * One worker per ad kind, each null until loadAd creates it (for the banner, showAd can also
	 * create it). Recycling leaves the reference in place, so null checks elsewhere still pass
	 * after recycle.
	 */
	private IAdWorker mSplashAd=null;
	private IAdWorker mBannerAd=null;
	private IAdWorker mInterstitialAd=null;
	private IAdWorker mFloatAd=null;
	private IAdWorker mDownAd=null;
	/**
	 * The same activity is held twice. The cast in init throws ClassCastException unless it is an
	 * AppActivity. _activity receives addEvent, buySuccess, buyFail and showInterstitial.
	 */
	private Activity m_activity=null;
	private AppActivity _activity = null;
	/**
	 * Each container comes from a layout inflated in loadAd, and the matching worker renders into
	 * it.
	 */
	private ViewGroup containerBanner=null;
	private ViewGroup containersplash=null;

	private ViewGroup containerInterstitial=null;
	private ViewGroup containerDown=null;
	public  View downView = null;
	public Button bannerClose = null;
	public ImageView bannerImage  = null;
    /**
     * The permission request runs only on API 23 and above. If any of the three permissions is
     * missing, all three are requested together with request code 0, and the method returns
     * without waiting for the answer.
     */
    public void init(Activity activity){
		
    	m_activity = activity;
    	_activity=(AppActivity)activity;
		//申请权限
		if (Build.VERSION.SDK_INT >= 23) {
			boolean readPhone = ContextCompat.checkSelfPermission(m_activity,
					Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
			boolean writeStorage = ContextCompat.checkSelfPermission(m_activity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			boolean permissionInternet = ContextCompat.checkSelfPermission(m_activity,
					Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
			if (!(readPhone && writeStorage && permissionInternet)) {
				ActivityCompat.requestPermissions(m_activity,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET }, 0);
			}
		}
	}
    
    /**
     * Refreshes the banner only when ServerLink.isStartLine is set and a banner worker exists. The
     * worker is recycled first, and showAd then calls loadAndShow on the same reference, which is
     * still non-null.
     */
    public void isLine(){

		if(ServerLink.isStartLine && mBannerAd != null){
			onDestroy(banner_ID);
            showAd(banner_ID);
		}
    }
	/**
	 * Each branch except the float branch adds a view through addContentView. Calling loadAd twice
	 * for one kind therefore stacks layouts and replaces the worker field. Any ID that matches
	 * none of the first four constants by reference falls through to the download branch.
	 */
	public void loadAd(String adID){ 
		
		if(adID == banner_ID){
			 FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(
					 FrameLayout.LayoutParams.FILL_PARENT,
					 FrameLayout.LayoutParams.WRAP_CONTENT);
			 View view=LayoutInflater.from(m_activity).inflate(R.layout.banner_ad,null);
			 containerBanner=view.findViewById(R.id.container);
			 m_activity.addContentView(view,layoutParams);
			 bannerClose = view.findViewById(R.id.button1);
			 bannerImage = view.findViewById(R.id.imageView1);
			bannerClose.setVisibility(255);
			bannerImage.setVisibility(255);
			// The close button hides the close controls and recycles the banner worker. The field
			// keeps its reference, so a later showAd reuses that worker.
			bannerClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Log.e(TAG, "button1 :onClick ");

					if(mBannerAd != null){
                        showBannerClose(false);
                        onDestroy(banner_ID);
					}
				}
			});
			try {
				// The banner worker is only created here, not loaded; showAd starts loadAndShow.
				// Presenting shows the close controls, while a click hides them and recycles the
				// worker. An exception during creation is printed and leaves mBannerAd unchanged.
				mBannerAd=AdWorkerFactory.getAdWorker(m_activity, containerBanner, new MimoAdListener() {
					@Override
					public void onAdPresent() {
						Log.e(TAG,"onAdPresent");
                        _activity.addEvent("banner显示成功");
                        showBannerClose(true);
					}


					@Override
					public void onAdClick() {
						Log.e(TAG,"onAdClick");
						showBannerClose(false);
						onDestroy(banner_ID);
					}


					@Override
					public void onAdDismissed() {
						Log.e(TAG,"onAdDismissed");
					}

					@Override
					public void onAdFailed(String reason) {
						Log.e(TAG,"onAdFailed");
					}

					@Override
					public void onAdLoaded(int arg0) {
						Log.e(TAG,"onAdLoaded");
					}

					@Override
					public void onStimulateSuccess() {
						Log.e(TAG,"onStimulateSuccess");
					}
					
				}, AdType.AD_BANNER);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
		}else if(adID == splash_ID){
			
			FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(
					 FrameLayout.LayoutParams.FILL_PARENT,
					 FrameLayout.LayoutParams.WRAP_CONTENT);
			 View view=LayoutInflater.from(m_activity).inflate(R.layout.splash_ad,null);
			 containersplash=view.findViewById(R.id.container);
			 m_activity.addContentView(view,layoutParams);
			 try {
					// The splash worker is created and immediately loaded and shown. Its callbacks
					// only log.
					mSplashAd=AdWorkerFactory.getAdWorker(m_activity, containersplash, new MimoAdListener() {
						@Override
						public void onAdPresent() {
							Log.d(TAG,"onAdPresent");
						}


						@Override
						public void onAdClick() {
							Log.d(TAG,"onAdClick");
						}


						@Override
						public void onAdDismissed() {
							Log.d(TAG,"onAdDismissed");
						}


						@Override
						public void onAdFailed(String reason) {
							Log.e(TAG, "ad fail message : "+reason);			
						}


						@Override
						public void onAdLoaded(int arg0) {
						}


						@Override
						public void onStimulateSuccess() {
						}
						
					}, AdType.AD_SPLASH);
			
				   mSplashAd.loadAndShow(splash_ID);
				
			 } catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(adID == interstitial_ID){
			FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(
					 FrameLayout.LayoutParams.FILL_PARENT,
					 FrameLayout.LayoutParams.WRAP_CONTENT);
			 // The interstitial reuses the splash layout for its container.
			 View view=LayoutInflater.from(m_activity).inflate(R.layout.splash_ad,null);
			 containerInterstitial=view.findViewById(R.id.container);
			 m_activity.addContentView(view,layoutParams);
			 try {
					// Dismissal calls buySuccess and failure calls buyFail, so each interstitial
					// cycle reports one outcome to the activity.
					mInterstitialAd=AdWorkerFactory.getAdWorker(m_activity, containerInterstitial, new MimoAdListener() {

						@Override
						public void onAdPresent() {
							Log.e(TAG,"onAdPresent");
                            _activity.addEvent("插屏曝光成功");
						}


						@Override
						public void onAdClick() {
							Log.e(TAG,"onAdClick");
						}


						@Override
						public void onAdDismissed() {
							Log.e(TAG,"onAdDismissed");
                            _activity.buySuccess();
						}


						@Override
						public void onAdFailed(String reason) {
							Log.e(TAG,"onAdFailed");
                            _activity.addEvent("插屏加载失败:" + reason);
                            _activity.buyFail();
						}


						@Override
						public void onAdLoaded(int arg0) {
							Log.e(TAG,"ad loaded");
						}


                        @Override
						public void onStimulateSuccess() {
                            _activity.addEvent("插屏加载成功");
                        }

					}, AdType.AD_INTERSTITIAL);

				 // This branch only preloads. showAd later either shows the preloaded ad or loads
				 // and shows in one step.
				 mInterstitialAd.load(interstitial_ID);

			 } catch (Exception e) {

				 e.printStackTrace();
			}
			 

		}else if(adID == float_ID){
			try {
				// The float ad renders into the window's decor view instead of an inflated
				// container.
				mFloatAd=AdWorkerFactory.getAdWorker(m_activity,
						 (ViewGroup)m_activity.getWindow().getDecorView(),new MimoAdListener() {

					@Override
					public void onAdPresent() {
						Log.e(TAG,"onAdPresent");
					}


					@Override
					public void onAdClick() {
						Log.e(TAG,"onAdClick");
					}


					@Override
					public void onAdDismissed() {
						Log.e(TAG,"onAdDismissed");
					}


					@Override
					public void onAdFailed(String reason) {
						
					}


					@Override
					public void onAdLoaded(int arg0) {
					
					}


					@Override
					public void onStimulateSuccess() {
						
					}
					
		     	}, AdType.AD_FLOAT_AD);
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Gravity is set even when worker creation threw, because this call sits outside the
			// try.
			FloatAd.setGravity(19);
		}
		else{
			try {
					FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(
							 FrameLayout.LayoutParams.FILL_PARENT,
							 FrameLayout.LayoutParams.WRAP_CONTENT);
					 downView=LayoutInflater.from(m_activity).inflate(R.layout.stimulate_ad_layout,null);
					 containerDown=downView.findViewById(R.id.container);
					 m_activity.addContentView(downView,layoutParams);
					 downView.setVisibility(255);
					 								
				   // Unlike the other workers, the download worker is built with the application
				   // context rather than the activity.
				   mDownAd=AdWorkerFactory.getAdWorker(m_activity.getApplicationContext(), containerDown, new MimoAdListener() {

						@Override
						public void onAdPresent() {
							Log.e(TAG,"onAdPresent");
                            _activity.addEvent("激励下载曝光成功");
						}

	                     @Override
					public void onAdClick() {
	                    	 
						Log.e(TAG,"onAdClick");
						 _activity.addEvent("激励下载点击");

					}


					@Override
					public void onAdDismissed() {
						Log.e(TAG,"onAdDismissed");
						mHasStimulate =false;
					}


					@Override
					public void onAdFailed(String reason) {
						Log.e(TAG,"onAdFailed : "+reason);
						mHasStimulate =false;
						_activity.addEvent("激励下载加载失败:" + reason);
					}


					@Override
					public void onAdLoaded(int arg0) {
						Log.e(TAG,"onAdLoaded : "+arg0);
						 mHasStimulate   =true;
					}


					// When the reward task completes, the view's visibility is set to the same
					// value used at inflation, and a new ad is requested. mHasStimulate turns true
					// again only when that load reports onAdLoaded.
					@Override
					public void onStimulateSuccess() {
						Log.e(TAG,"onStimulateSuccess");
                        _activity.addEvent("完成激励下载任务");
                        downView.setVisibility(255);
                        try{

							mDownAd.load(down_ID);
						}catch (Exception e){
                            e.printStackTrace();
						}

						
					}
					
		     	}, AdType.AD_STIMULATE_DOWNLOAD);
				   
				   // button1 logs an event and sets the view to the inflation-time visibility
				   // value. button2 only logs.
				   downView.findViewById(R.id.button1).setOnClickListener(
						   new View.OnClickListener() {
								
								@Override
								public void onClick(View view) {
									Log.e(TAG,  "button1 :onClick ");
									_activity.addEvent("激励下载加载关闭");
									downView.setVisibility(255);
								}
							});
				   
				   downView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Log.e(TAG,  "button2 :onClick ");
						
					}
				});
				   
				 // This initial load is what lets onAdLoaded set mHasStimulate before the first
				 // showAd.
				 mDownAd.load(down_ID);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Passing true makes both views VISIBLE; passing false restores the value they were given in
	 * loadAd.
	 */
	public void showBannerClose(boolean isShow){
		if(isShow){
			bannerClose.setVisibility(View.VISIBLE);
			bannerImage.setVisibility(View.VISIBLE);
		}else {
			bannerClose.setVisibility(255);
			bannerImage.setVisibility(255);
		}
	}
	/**
	 * All branches share one try block. A null worker or an SDK exception is printed, and nothing
	 * else happens.
	 */
	public void showAd(String adID){
				
		try {
			
			if(adID == banner_ID){
			  _activity.addEvent("显示banner");

			 // If no banner worker exists yet, one is created on containerBanner but not loaded,
			 // so only a later call reaches loadAndShow. containerBanner is null if loadAd never
			 // ran for the banner.
			 if(mBannerAd==null){

				 mBannerAd=AdWorkerFactory.getAdWorker(m_activity, containerBanner, new MimoAdListener() {	

						@Override
						public void onAdPresent() {
							Log.e(TAG,"onAdPresent");
						}
									

						@Override
						public void onAdClick() {
							Log.e(TAG,"onAdClick");
						}
									

						@Override
						public void onAdDismissed() {
							Log.e(TAG,"onAdDismissed");
						}
									

						@Override
						public void onAdFailed(String reason) {
							Log.e(TAG,"onAdFailed");
						}							
									

						 @Override
						public void onAdLoaded(int arg0) {
							  Log.e(TAG,"onAdLoaded");
						}
									

						 @Override
						public void onStimulateSuccess() {
							Log.e(TAG,"onStimulateSuccess");
						}
								
					}, AdType.AD_BANNER);
				}else {

			           mBannerAd.loadAndShow(banner_ID);
					   isBannerShow = true;
				       
					}
			}else if(adID == interstitial_ID){
                _activity.addEvent("显示插屏");

			    // A ready ad is shown and the next one is queued right away. Otherwise this loads
			    // one and shows it once loaded. A null worker (loadAd not yet run for this ID)
			    // throws and is swallowed below.
			    if(mInterstitialAd.isReady()){
			    	
			    	mInterstitialAd.show();
			    	
			    	mInterstitialAd.load(interstitial_ID);

			    }else {
					mInterstitialAd.loadAndShow(interstitial_ID);
				}

			}else if(adID == float_ID){
				
				mFloatAd.loadAndShow(adID);
			}
			else{


					// If no download ad has loaded, the fallback asks the activity to show an
					// interstitial and calls buySuccess right away, without waiting for that
					// interstitial's callbacks.
					if (mHasStimulate) {
						_activity.addEvent("显示激励下载");
						downView.setVisibility(View.VISIBLE);
						mDownAd.show();

					} else {
                       _activity.addEvent("显示激励下载失败");

						_activity.showInterstitial();
						_activity.buySuccess();

					}

			  
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the worker whose constant matches adID by reference is recycled. Fields are not
	 * cleared, and any exception is discarded without logging.
	 */
	public void onDestroy(String adID){
		try {

			if(mBannerAd!=null&&adID == banner_ID){
			mBannerAd.recycle();
		  }
			if(mInterstitialAd!=null&&adID == interstitial_ID){
			mInterstitialAd.recycle();}
			if(mSplashAd!=null&&adID == splash_ID){
			mSplashAd.recycle();}
			if(mFloatAd!=null&&adID == float_ID){
			mFloatAd.recycle();}
			if(mDownAd!=null&&adID == down_ID){
			mDownAd.recycle();
			}
		}catch(Exception e){
		} 
	}
	/**
	 * Recycles every non-null worker in a fixed order. Because they share one try block, an
	 * exception from one worker skips the rest.
	 */
	public void onDestroyAll(){
		try {

			if(mBannerAd!=null){
				mBannerAd.recycle();
			}
			if(mInterstitialAd!=null){
				mInterstitialAd.recycle();}
			if(mSplashAd!=null){
				mSplashAd.recycle();}
			if(mFloatAd!=null){
				mFloatAd.recycle();}
			if(mDownAd!=null){
				mDownAd.recycle();
			}
		}catch(Exception e){}
	}
	
}
