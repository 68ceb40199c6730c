package com.dravilix.player.widget;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dravilix.player.core.YfNativePlayer;
import com.dravilix.player.utils.Log;

import java.util.HashMap;

/**
 * 播放器接口类
 */
public interface YfCloudPlayer {
	
	/**
	 * Interface fields are implicitly public static final, so every implementation logs under this
	 * same tag.
	 */
	static final String TAG = "YfCloudPlayer";
	
	/**
	 * 创建播放器的工厂类
	 */
	public class Factory{
		/**
		 * Every player is built here and is always a YfNativePlayer. mode is passed through
		 * unchecked and is meant to be MODE_HARD or MODE_SOFT.
		 */
		public static YfCloudPlayer createPlayer(Context context, int mode) {
			Log.d(TAG, "createPlayer:" + mode);
				return new YfNativePlayer(context, mode);
		}
	}
	
	// 播放模式
		/**
		 * 硬解码
		 */
		public static final int MODE_HARD	= 0x00;

		/**
		 * 软解码
		 */
		public static final int MODE_SOFT	= 0x01;
	
	// 播放器错误码
	
	/**
	 * 有错误但未判断具体原因
	 */
	public static final int ERROR_CODE_UNKNOWN = 0x01;
	
	/**
	 * 服务出错，服务没有响应
	 */
	public static final int ERROR_CODE_SERVER_DIED = 0x64;
	
	/**
	 * 媒体源文件不是渐近式播放可以识别的格式
	 */
	public static final int ERROR_CODE_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 0xc8;
	
	/**
	 * 不支持的媒体类型
	 */
	public static final int ERROR_CODE_UNSUPPORTED = -1010;

	/**
	 * 文件未找到，或路径错误，或播放器无法访问文件路径或者URL出错
	 */
	public static final int ERROR_CODE_IO = -1004;
	
	/**
	 * 链接超时，暂与ERROR_CODE_IO分开，用户判断
	 */
	public static final int ERROR_CODE_TIMED_OUT = -110;

	/**
	 * 媒体源正确的类型但是编码的内容是异常。
	 */
	public static final int ERROR_CODE_MALFORMED = -1007;
	
	// 播放器警告码
	
	/**
	 * 有警告但未判断具体原因
	 */
	public static final int INFO_CODE_UNKNOWN = 1;
	
	/**
	 * 当播放URL列表时，当下一个开始播放时通知
	 */
	public static final int INFO_CODE_STARTED_AS_NEXT = 2;
	
	/**
	 * 当视频渲染开始时通知
	 */
	public static final int INFO_CODE_VIDEO_RENDERING_START = 3;
	
	/**
	 * 当从头开始或暂停位置开始播放时，需要等待缓存时通知
	 */
	public static final int INFO_CODE_BUFFERING_START = 701;

	/**
	 * 当播放器从缓存中恢复播放时通知
	 */
	public static final int INFO_CODE_BUFFERING_END = 702;

	/**
	 * 网络带宽有关信息，可用于校准视频大小
	 */
	public static final int INFO_CODE_NETWORK_BANDWIDTH = 703;

	/**
	 * 因为带宽问题使解码操作慢于正常平均值时通知
	 */
	public static final int INFO_CODE_VIDEO_TRACK_LAGGING = 700;

	/**
	 * 当声音渲染开始时通知
	 */
	public static final int INFO_CODE_AUDIO_RENDERING_START = 10002;

	/**
	 * 不规则的视频交错（不规则的数据包交错）
	 */
	public static final int INFO_CODE_BAD_INTERLEAVING = 800;

	/**
	 * 流不支持Seek操作
	 */
	public static final int INFO_CODE_NOT_SEEKABLE = 801;

	/**
	 * 媒体元数据更新，如字幕等
	 */
	public static final int INFO_CODE_METADATA_UPDATE = 802;

	/**
	 * 当视频旋转角度被修改时通知
	 */
	public static final int INFO_CODE_VIDEO_ROTATION_CHANGED = 10001;

	/**
	 * 字幕不支持
	 */
	public static final int INFO_CODE_UNSUPPORTED_SUBTITLE = 901;

	/**
	 * 字幕超时
	 */
	public static final int INFO_CODE_SUBTITLE_TIMED_OUT = 902;

	/**
	 * 字幕错误
	 */
	public static final int INFO_CODE_TIMED_TEXT_ERROR = 900;

	/**
	 * 真实ip获取
	 */
	public static final int INFO_CODE_REAL_IP = 911;

	/**
	 * 认证失败
	 */
	public static final int INFO_CODE_AUTH_FAILED = -10086;
	
	// 播放器接口的回调接口，用于监听整个播放过程

	/**
	 * 播放器就绪的回调接口
	 */
	public interface OnPreparedListener{
		/**
		 * Receives the player that became ready, so one listener can serve several players.
		 */
		public void onPrepared(YfCloudPlayer mp);
	}
	
	public void setOnPreparedListener(OnPreparedListener listener);
	
	/**
	 * 播放完成的回调接口
	 */
	public interface OnCompletionListener{
		public void onCompletion(YfCloudPlayer mp);
	}
	
	public void setOnCompletionListener(OnCompletionListener listener);
	
	/**
	 * 缓冲更新回调接口
	 */
	public interface OnBufferingUpdateListener{
		public void onBufferingUpdate(YfCloudPlayer mp, int percent);
	}
	
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
	
	/**
	 * 跳转完成回调接口
	 */
	public interface OnSeekCompleteListener{
		public void onSeekComplete(YfCloudPlayer mp);
	}
	
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener);
	
	/**
	 * 视频大小改变回调方法
	 */
	public interface OnVideoSizeChangedListener{
		/**
		 * width and height are in pixels, and sar_num/sar_den is the sample aspect ratio. For
		 * example, a 720-pixel-wide frame at 16/15 displays 768 wide.
		 */
		public void onVideoSizeChanged(YfCloudPlayer mp, int width, int height, int sar_num, int sar_den);
	}
	
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
	
	/**
	 * Info and error codes overlap (INFO_CODE_UNKNOWN and ERROR_CODE_UNKNOWN are both 1), so a
	 * code's meaning depends on which listener it arrives on.
	 */
	public interface OnInfoListener {
        /**
         * Called to indicate an info or a warning.
         *
         * @param mp   the YfCloudPlayer the info pertains to.
         * @param what the type of info or warning.
         * <ul>
         * <li>{@link #INFO_CODE_UNKNOWN}
         * <li>{@link #INFO_CODE_BAD_INTERLEAVING}
         * <li>{@link #INFO_CODE_BUFFERING_END}
         * <li>{@link #INFO_CODE_BUFFERING_START}
         * <li>{@link #INFO_CODE_METADATA_UPDATE}（扩展）
         * <li>{@link #INFO_CODE_NOT_SEEKABLE}
         * <li>{@link #INFO_CODE_AUDIO_RENDERING_START}（扩展）
         * <li>{@link #INFO_CODE_VIDEO_RENDERING_START}
         * <li>{@link #INFO_CODE_VIDEO_TRACK_LAGGING}
         * <li>{@link #INFO_CODE_STARTED_AS_NEXT}（扩展）
         * <li>{@link #INFO_CODE_VIDEO_ROTATION_CHANGED}（扩展）
         * <li>{@link #INFO_CODE_NETWORK_BANDWIDTH}（扩展）
         * <li>{@link #INFO_CODE_UNSUPPORTED_SUBTITLE}（扩展）
         * <li>{@link #INFO_CODE_TIMED_TEXT_ERROR}（扩展）
         * <li>{@link #INFO_CODE_SUBTITLE_TIMED_OUT}（扩展）
         * <li>{@link #INFO_CODE_REAL_IP}（扩展）
         * </ul>
         * @param extra an extra code, specific to the info.
         */
        boolean onInfo(YfCloudPlayer mp, int what, int extra);
    }
    
    public void setOnInfoListener(OnInfoListener listener);
    
    /**
     * Error codes mix positive and negative values, so compare against the constants, not by sign.
     */
    public interface OnErrorListener {
        /**
         * Called to indicate an error.
         *
         * @param mp the YfCloudPlayer the error pertains to
         * @param what the type of error
         * <ul>
         * <li>{@link #ERROR_CODE_UNKNOWN}
         * <li>{@link #ERROR_CODE_IO}
         * <li>{@link #ERROR_CODE_MALFORMED}
         * <li>{@link #ERROR_CODE_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK}（扩展）
         * <li>{@link #ERROR_CODE_SERVER_DIED}（扩展）
         * <li>{@link #ERROR_CODE_TIMED_OUT}
         * <li>{@link #ERROR_CODE_UNSUPPORTED}
         * </ul>
         * @param extra an extra code, specific to the error
         */
        boolean onError(YfCloudPlayer mp, int what, int extra);
    }

	public void setOnErrorListener(OnErrorListener listener);
	
	/**
	 *	播放器基本操作方法
	 */

	public void setDataSource(String path);
		
	public String getDataSource();
	
	public void prepareAsync();
	
	public boolean isPlaying();
	
	public void stop();
	
	public void release();
	
	/**
	 * msec is a position in milliseconds.
	 */
	public void seekTo(long msec);
	
	public void pause();
	
	public void reset();
	
	/**
	 * 获取当前播放位置
	 */
	public long getCurrentPosition();
	
	/**
	 * 获取框架转码后对应的帧的pts
	 */
	public long getFrameTimestamp();
	
	public long getDuration();
	
	public int getVideoWidth();
	
	public int getVideoHeight();
		
	public int getVideoSarNum();
	
	public int getVideoSarDen();
	
	/**
	 * 设置播放器的surface
	 * @param surface
	 */
	public void setSurface(Surface surface);
	
	/**
	 * 设置播放器的surfaceHolder
	 * @param holder
	 */
	public void setDisplay(SurfaceHolder holder);
	
	/**
	 * 停止渲染
	 */
	public void stopRender();
	
	/**
	 * 继续渲染
	 */
	public void continueRender(SurfaceHolder holder);

	public boolean canContinueRender();
	
	/**
	 * 设置音量
	 * @param leftVolume - left volume scalar
	 * @param rightVolume - right volume scalar
	 */
	public void setVolume(float leftVolume, float rightVolume);
	
	/**
	 * 开始播放
	 */
	public void start();
	
	/**
	 * 是否允许边播边缓冲
	 * @param flag 是否允许边播边缓冲
	 */
	public void enableBufferState(boolean flag);
	
	/**
	 * 获取srceenshot
	 */
	public void getScreenshot(OnCurrentFrameDecodedCallback cb);
	
	/**
	 * 开启pcmCallback功能
	 * 
	 */
	public void setPCMCallback();
	
	/**
	 * 开启framecallback功能，用于获取解码后视频数据
	 */
	public void setFrameCallback();
	
	/**
	 * 播放速度调整
	 * 
	 * @param speed
	 */
	public void setSpeed(float speed);
	
	public void prepareJustForBuffering();
	
	public void selectAudio(int index);
	
	public void setHardwareDecoder(boolean flag);
	
	/**
	 * This variant sizes the buffer by playing time in milliseconds. setBufferSize below takes a
	 * size rather than a duration.
	 */
	public void setBufferSizeByMs(int size);
	
	public void setBufferSize(int size);
    
    /**
     * 本接口用于设置程序播放前缓冲的延时控制
     * @param type	延时类型
     * @param delay 单位为毫秒
     */
    public void setDelayTimeMs(int type, int delay);

    /**
     * 返回当前播放的媒体文件信息
     */
    public MediaInfo getMediaInfo();

	/**
	 * Adds extra request headers as name-value pairs.
	 */
	public void addHeader(HashMap<String, String> headers);

	/**
	 * Queues a following player and URL. INFO_CODE_STARTED_AS_NEXT is the info code for when the
	 * next item starts.
	 */
	public void setNextPlayer(YfCloudPlayer nextPlayer, String nextPlayUrl, SurfaceViewController surfaceViewController);

    @Deprecated
    public void enableVideoSmoothing(boolean flag);
	
	public interface SurfaceViewController{
		public void dettachSurfaceForcedly();
	}

	public void setScreenOnWhilePlaying(boolean screenOn);
	
	public void setBuffingOnPrepared();

	public void setOnCurrentFrameDecodedCallback(OnCurrentFrameDecodedCallback callback);
	
	/**
	 * Buffered video and audio are reported separately: as durations in these methods and as byte
	 * counts in the Bytes variants.
	 */
	public long getVideoCachedDuration();

	public long getAudioCachedDuration();

	public long getVideoCachedBytes();

	public long getAudioCachedBytes();
	
	public long getAudioBufferSize();

	public void setOnNativeVideoDecodedListener(OnNativeVideoDataDecoded listener);

	public int getAudioSessionId();

	public void setOnNativeAudioDecodedListener(OnNativeAudioDataDecoded listener);
	
	/**
	 * 设置超时时间
	 * 
	 * @param microSeconds
	 *            单位为微秒
	 */
	public void setHTTPTimeOutUs(int microSeconds);

	@Deprecated
	public boolean isPlayable();

	/**
	 * 当前帧的解码回调方法
	 */
	public interface OnCurrentFrameDecodedCallback {
		public void onCurrentFrameDecoded(YfCloudPlayer mp, int[] data, int width, int height);
	}
	
	/**
	 * 每个音频帧解码数据的回调方法
	 */
	public interface OnNativeAudioDataDecoded {
		public void onAudioDataDecoded(YfCloudPlayer mp, byte[] data, int size, long pts);
	}

	/**
	 * 每个视频帧解码数据的回调方法
	 */
	public interface OnNativeVideoDataDecoded {
		public void onVideoDataDecoded(YfCloudPlayer mp, byte[] data, int halFormat, int size, long pts);
	}

	/**
	 * 截图结果的回调接口
	 */
	public interface OnCaptureResultListener {
		public void onCaptureResult(String path);
	}

	/**
	 * 生成GIF的回调接口
	 */
	public interface OnGenerateGifListener {
		public void onGenerateGifSuccess(String path);
		public void onGenerateGifFail(String error);
	}
	
}
