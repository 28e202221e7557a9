/*
 * Builds GPU filter chains for camera frames from a fixed set of filters created once in the
 * constructor: tone curves read from streams by index, an alpha blend, a grayscale filter,
 * exposure, skin and guide smoothing, and two beauty filters. Each getFilter call returns a new
 * group ordered as an optional beauty filter, then exposure, then one colour filter picked by
 * number or read from a file path. The same filter instances are passed into every group, so
 * settings pushed onto them apply wherever they are used. release() destroys every filter and the
 * static bitmap and nulls the fields.
 */
package com.ralviria.recordlib.service.glrecoder;

import android.graphics.Bitmap;

import com.ralviria.recordlib.service.glrecoder.filter.GPUImageAlphaBlendFilter;
import com.ralviria.recordlib.service.glrecoder.filter.GPUImageBilateralFaceU;
import com.ralviria.recordlib.service.glrecoder.filter.GPUImageBilateralKSYPlus;
import com.ralviria.recordlib.service.glrecoder.filter.GPUImageExposureFilter;
import com.ralviria.recordlib.service.glrecoder.filter.GPUImageFilter;
import com.ralviria.recordlib.service.glrecoder.filter.GPUImageFilterGroup;
import com.ralviria.recordlib.service.glrecoder.filter.GPUImageGrayscaleFilter;
import com.ralviria.recordlib.service.glrecoder.filter.GPUImageGuideFilter;
import com.ralviria.recordlib.service.glrecoder.filter.GPUImageSkinBilateralBlurFilter;
import com.ralviria.recordlib.service.glrecoder.filter.GPUImageToneCurveFilter;
import com.ralviria.recordlib.service.glrecoder.util.GLToneCurveUtils;

public class CameraFilterTools {

	/**
	 * Static, so shared by all instances; release() on any instance recycles it and clears it.
	 */
	public static Bitmap mBitmap = null;
	/**
	 * Beauty modes read by both getFilter methods; any value other than 1 or 2, including 0, adds
	 * no beauty filter.
	 */
	public static final int TYPE_BEAUTY_NULL = 0;
	public static final int TYPE_BEAUTY_BILATERAL_KSY_PLUS = 1;
	public static final int TYPE_BEAUTY_BILATERAL_EX = 2;
	public static final int FILTER_DEFAULT = 0x0062;
	public static final int FILTER_GPU_IMAGE_BILATERAL_KSY_PLUS = 0x0063;
	public static final int FILTER_GPU_IMAGE_BILATERAL_EX = 0x0064;
	/**
	 * Static levels passed to the FaceU beauty filter by setBeautyLevel each time getFilter runs
	 * in mode 2; changing them has no effect until getFilter runs again in that mode, which then
	 * updates the single shared FaceU instance.
	 */
	public static float  FILTER_GPU_IMAGE_BILATERAL_EX_PINK = 0.5f;
	public static float  FILTER_GPU_IMAGE_BILATERAL_EX_FARI=0.5f;
	public static float  FILTER_GPU_IMAGE_BILATERAL_EX_ROSY=0.5f;
	public static float  FILTER_GPU_IMAGE_BILATERAL_EX_SMOOTH= 0.5f;


	/**
	 * Fallback colour filter that getFilter uses for any number without a case.
	 */
	public GPUImageFilter mNoneFilter = new GPUImageFilter();
	public GPUImageToneCurveFilter mJunoToneCurve = new GPUImageToneCurveFilter();
	public GPUImageToneCurveFilter mAntiqueToneCurve;
	public GPUImageToneCurveFilter mGlacierToneCurve;
	public GPUImageToneCurveFilter mRiseToneCurve;
	public GPUImageToneCurveFilter mFreshToneCurve;
	public GPUImageToneCurveFilter mFilmToneCurve;
	public GPUImageAlphaBlendFilter mAlphaBlendFilter;
	public GPUImageSkinBilateralBlurFilter mSkinBilateral;
	public GPUImageGuideFilter mGuideSmoother;
	public GPUImageExposureFilter mExposureFilter;
	public GPUImageToneCurveFilter mBalanceCurve;
    /**
     * This is a grayscale filter with no curve file; getFilter returns it for number 11, while the
     * curve loaded from stream 11 sits in mDeepNewCurve and is chosen by number 17.
     */
    public GPUImageGrayscaleFilter  mDeepCurve;
    public GPUImageToneCurveFilter mDeepNewCurve;
    public GPUImageToneCurveFilter mOcean2Curve;
    public GPUImageToneCurveFilter mPinkCurve;
    public GPUImageToneCurveFilter mRoseGoldCurve;
    public GPUImageToneCurveFilter mRosyCurve;
    public GPUImageToneCurveFilter mVividCurve;
    public GPUImageToneCurveFilter mG03Curve;
    public GPUImageBilateralKSYPlus mGpuImageBilateralKSYPlus;
	public GPUImageBilateralFaceU mGpuImageBilateralFaceU;
	/**
	 * Null until the path-based getFilter runs; each such call replaces it with a new instance.
	 */
	public GPUImageToneCurveFilter mFromFileCurve;
	
    /**
     * Stream indices match getFilter's case numbers for every curve except the one in
     * mDeepNewCurve, so adding a curve means loading it here and adding a case with its number.
     */
    public CameraFilterTools(int surfaceWidth, int surfaceHeight) {
	    mJunoToneCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(2));
	    
	    mAntiqueToneCurve = new GPUImageToneCurveFilter();
	    mAntiqueToneCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(3));

	    mGlacierToneCurve = new GPUImageToneCurveFilter();
	    mGlacierToneCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(4));

	    mRiseToneCurve = new GPUImageToneCurveFilter();
	    mRiseToneCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(6));

	    mFreshToneCurve = new GPUImageToneCurveFilter();
	    mFreshToneCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(7));

	    mFilmToneCurve = new GPUImageToneCurveFilter();
	    mFilmToneCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(8));

	    mAlphaBlendFilter = new GPUImageAlphaBlendFilter();
	    
	    mBalanceCurve = new GPUImageToneCurveFilter();
	    mBalanceCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(10));

        mDeepCurve = new GPUImageGrayscaleFilter();

        mDeepNewCurve = new GPUImageToneCurveFilter();
        mDeepNewCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(11));

        mOcean2Curve = new GPUImageToneCurveFilter();
        mOcean2Curve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(12));

        mPinkCurve = new GPUImageToneCurveFilter();
        mPinkCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(13));

        mRoseGoldCurve = new GPUImageToneCurveFilter();
        mRoseGoldCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(14));

        mRosyCurve = new GPUImageToneCurveFilter();
        mRosyCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(15));

        mVividCurve = new GPUImageToneCurveFilter();
        mVividCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(16));

        mG03Curve = new GPUImageToneCurveFilter();
        mG03Curve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStream(18));

	    mExposureFilter = new GPUImageExposureFilter(0.0f);
	    
	    mSkinBilateral = new GPUImageSkinBilateralBlurFilter();

	    // The only filter sized to the surface; this class never passes a later surface size on to
	    // it.
	    mGuideSmoother = new GPUImageGuideFilter(8.0f, 0.0f, surfaceWidth, surfaceHeight);
	    mGuideSmoother.setEps(0.001f);
	    mGuideSmoother.setAlpha(1.0f);

		mGpuImageBilateralFaceU = new GPUImageBilateralFaceU();
		mGpuImageBilateralKSYPlus = new GPUImageBilateralKSYPlus();
	}

	/**
	 * The null check makes a second release() call, or one before mFromFileCurve was ever set, a
	 * no-op for those fields.
	 */
	private void releaseFilter(GPUImageFilter filter) {
	    if(filter != null) {
	        filter.destroy();
	    }
	}

    public void release() {
        releaseFilter(mNoneFilter);
        releaseFilter(mJunoToneCurve);
        releaseFilter(mAntiqueToneCurve);
        releaseFilter(mGlacierToneCurve);
        releaseFilter(mRiseToneCurve);
        releaseFilter(mFreshToneCurve);
        releaseFilter(mFilmToneCurve);
        releaseFilter(mAlphaBlendFilter);
        releaseFilter(mSkinBilateral);
        releaseFilter(mGuideSmoother);
        releaseFilter(mExposureFilter);
        releaseFilter(mBalanceCurve);
        releaseFilter(mDeepCurve);
        releaseFilter(mDeepNewCurve);
        releaseFilter(mOcean2Curve);
        releaseFilter(mPinkCurve);
        releaseFilter(mRoseGoldCurve);
        releaseFilter(mRosyCurve);
        releaseFilter(mVividCurve);
        releaseFilter(mG03Curve);
		releaseFilter(mGpuImageBilateralKSYPlus);
		releaseFilter(mGpuImageBilateralFaceU);
		releaseFilter(mFromFileCurve);
        
        // After nulling, a repeated release() skips every filter, and getFilter in mode 2 would
        // throw a NullPointerException on mGpuImageBilateralFaceU.
        mNoneFilter = null;
        mJunoToneCurve = null;
        mAntiqueToneCurve = null;
        mGlacierToneCurve = null;
        mRiseToneCurve = null;
        mFreshToneCurve = null;
        mFilmToneCurve = null;
        mAlphaBlendFilter = null;
        mSkinBilateral = null;
        mGuideSmoother = null;
        mExposureFilter = null;
        mBalanceCurve = null;
        mDeepCurve = null;
        mDeepNewCurve = null;
        mOcean2Curve = null;
        mPinkCurve = null;
        mRoseGoldCurve = null;
        mRosyCurve = null;
        mVividCurve = null;
        mG03Curve = null;
		mGpuImageBilateralKSYPlus = null;
		mGpuImageBilateralFaceU = null;
		mFromFileCurve = null;

        // Recycled only if not already recycled, and nulled so a later release() skips it.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

	/**
	 * Numbers map to the curves loaded in the constructor; 9 picks the alpha blend, and 0, 1, 5,
	 * anything above 18 and any negative number fall to mNoneFilter. Example: getFilter(3, 2)
	 * yields FaceU, exposure, antique curve, in that order.
	 */
	public GPUImageFilter getFilter(int filterItem, int mBeautyMode) {
		GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
		
		if(mBeautyMode == TYPE_BEAUTY_BILATERAL_KSY_PLUS)
	    {
			filterGroup.addFilter(mGpuImageBilateralKSYPlus);
	    }else if(mBeautyMode == TYPE_BEAUTY_BILATERAL_EX)

	    {
			// Levels are pushed on each call so the shared instance carries the current static
			// values.
			mGpuImageBilateralFaceU.setBeautyLevel(
					FILTER_GPU_IMAGE_BILATERAL_EX_PINK,
					FILTER_GPU_IMAGE_BILATERAL_EX_FARI,
					FILTER_GPU_IMAGE_BILATERAL_EX_ROSY,
					FILTER_GPU_IMAGE_BILATERAL_EX_SMOOTH);

			filterGroup.addFilter(mGpuImageBilateralFaceU);
	    }
		// Exposure is added every time, after any beauty filter and before the colour filter.
		filterGroup.addFilter(mExposureFilter);
	    GPUImageFilter filter = null;
		switch (filterItem) {
			case 2:
				//Juno
				filter = mJunoToneCurve;

				break;
			case 3:
				//古董
				filter =mAntiqueToneCurve;
				break;
			case 4:
				//冰川
				filter = mGlacierToneCurve;

				break;
			case 6:
				//日出
				filter = mRiseToneCurve;

				break;
			case 7:
				//清新
				filter = mFreshToneCurve;

				break;
			case 8:
				//电影
				filter = mFilmToneCurve;

				break;
			case 9://纸张透明度
				filter = mAlphaBlendFilter;

				break;
			case 10:
				//清凉
				filter = mBalanceCurve;

				break;
            case 11:
                filter = mDeepCurve;
                break;
            case 12:
                filter = mOcean2Curve;
                break;
            case 13:
                filter = mPinkCurve;
                break;
            case 14:
                filter = mRoseGoldCurve;
                break;
            case 15:
                filter = mRosyCurve;
                break;
            case 16:
                filter = mVividCurve;
                break;
            case 17:
                filter = mDeepNewCurve;
                break;
            case 18:
                filter = mG03Curve;
                break;
            default:
                filter = mNoneFilter;
                break;
		}
		filterGroup.addFilter(filter);
		return filterGroup;
	}

	/**
	 * Same chain as the numbered variant, except that the last step is a tone curve read from
	 * lookupFilePath.
	 */
	public GPUImageFilter getFilter(String lookupFilePath, int mBeautyMode) {
		GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
		if(mBeautyMode == TYPE_BEAUTY_BILATERAL_KSY_PLUS) {
			filterGroup.addFilter(mGpuImageBilateralKSYPlus);
		} else if(mBeautyMode == TYPE_BEAUTY_BILATERAL_EX) {
			mGpuImageBilateralFaceU.setBeautyLevel(
					FILTER_GPU_IMAGE_BILATERAL_EX_PINK,
					FILTER_GPU_IMAGE_BILATERAL_EX_FARI,
					FILTER_GPU_IMAGE_BILATERAL_EX_ROSY,
					FILTER_GPU_IMAGE_BILATERAL_EX_SMOOTH);
			filterGroup.addFilter(mGpuImageBilateralFaceU);
		}

		filterGroup.addFilter(mExposureFilter);
		// A new curve filter on each call, stored in mFromFileCurve so that release() destroys the
		// one created most recently.
		mFromFileCurve = new GPUImageToneCurveFilter();
		mFromFileCurve.setFromCurveFileInputStream(GLToneCurveUtils.getInputStreamFromFile(lookupFilePath));
		filterGroup.addFilter(mFromFileCurve);
		return filterGroup;
	}
}
