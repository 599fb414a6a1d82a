/*
 * Exchanges data with a device on the headset jack by sound. The reader thread records 44.1 kHz
 * mono from the microphone input and picks an amplitude threshold that gives clean pulse widths.
 * It turns the intervals between crossings into bits, builds 10-bit groups into bytes, and checks
 * each frame before passing its payload, as a hex string, to the single registered listener. The
 * writer thread class turns bytes queued with write_command into a square-wave sample stream and
 * plays it on the music stream with the right channel inverted. The static methods drive one
 * shared instance, and the decoder state lives in outer fields used by both inner thread classes.
 */
package com.nortevo.friend.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.nortevo.friend.MyApplication;
import com.nortevo.friend.R;
import com.nortevo.friend.audio.LookupTable;
import com.nortevo.friend.parse.TemperatureParser;

import java.util.ArrayList;
import java.util.List;

public class AudioToUart {

    public static final String TAG = "SReaderApi";
    /**
     * Guards only the creation of the singleton in getInstance.
     */
    private static final Object locker = new Object();   
    /**
     * At 44100 samples per second, a 20-sample bit gives 2205 bits per second in each direction.
     */
    private static final int HIJACK_INPUT_RATE = 44100;
    private static final int HIJACK_OUTPUT_RATE =44100;

    /**
     * Time of the latest verified frame, or of the latest start. NotifyDataReady logs the gap
     * since this time before it resets it.
     */
    public static long mLastSucTime=System.currentTimeMillis();
    private static boolean mIsThreadHealth = true;
    r_thread r_workthread = null;
    w_thread w_workthread = null;

    /**
     * Set true on every pass of the reader loop. Set false when Start begins and after the loop
     * exits, so isRunning shows whether recording is live.
     */
    private boolean mIsReadingMeasureData=false;


    /**
     * Hex payload of the last verified frame. It is reset to null on every start and stop, so
     * getInfo returns null until a new frame arrives.
     */
    private String mTempInfo=null;

    /**
     * Called on the reader thread while mDataReadyLock is held, with the payload as two lowercase
     * hex digits per byte.
     */
    public interface OnInfoListener{
        void onInfo(String info);
    }


    private static AudioToUart Sreader_instance;// 单例
    /**
     * Last non-null context given to getInstance. Start and initPlay take system services from it
     * and register the headset receiver with it.
     */
    private static Context mContext;

    /**
     * Other streams are muted before anything else, and getInstance stores ctx before Start reads
     * mContext. Since getInstance always returns an instance, false comes back only for a null
     * ctx, and the mute has already been applied by then.
     */
    public static boolean startMesureProc(Context ctx) {
        mLastSucTime=System.currentTimeMillis();//首次进入获取当前系统时间(第一次保存成功时间点)
        mIsThreadHealth=true;
        muteOther();
        boolean result=true;
        if (ctx != null && (getInstance(ctx)!=null)) {
            Sreader_instance.mTempInfo=null;
            Sreader_instance.Start();
        }else{
            result=false;
        }
        return result;
    }

    /**
     * Uses the application context, so callers without a context can start a measurement.
     */
    public static boolean startMesureProc() {
        return startMesureProc(MyApplication.getContext());
    }

    /**
     * Unmutes first, then clears the stored payload and every listener before stopping the
     * threads. A later start must therefore register its listener again.
     */
    public static void stopMesureProc() {
        recoverMute();
        if (Sreader_instance != null) {
            Sreader_instance.mTempInfo=null;
            Sreader_instance.removeAllInfoListener();
            Sreader_instance.Stop();
        }
    }

    /**
     * Reports mHeadsetPlugged of the shared instance. Returns false before any instance exists.
     */
    public static boolean isDeviceConnected() {
        if (Sreader_instance != null) {
            return Sreader_instance.mHeadsetPlugged;
        }
        return false;
    }

    /**
     * True only while the reader loop is iterating. It drops to false when Start begins and when
     * the loop ends.
     */
    public static boolean isRunning() {
        if (Sreader_instance != null) {
            return Sreader_instance.mIsReadingMeasureData;
        }
        return false;
    }

    /**
     * Plays the feedtip raw resource through a new MediaPlayer. Any exception is swallowed, so a
     * failure is silent.
     */
    public static void playTest(){
    	try{
    		Logger.log("temp", "===play music");
    		MediaPlayer.create(MyApplication.getContext(), R.raw.feedtip).start();
    	}catch(Exception e){
    	}
    }

    /**
     * Soloing the music stream keeps it audible. Any exception ends the loop early and leaves the
     * remaining streams as they were.
     */
    public static void muteOther(){
        try{
            AudioManager audioManager = (AudioManager) MyApplication.getContext().getSystemService(android.content.Context.AUDIO_SERVICE);
            // Starts at index 1, so LookupTable.values[0], STREAM_MUSIC, is left as it is here.
            // recoverMute unmutes every entry, index 0 included.
            for(int i=1;i<LookupTable.values.length;i++){
                audioManager.setStreamMute(LookupTable.values[i], true);
            }
            audioManager.setStreamSolo(AudioManager.STREAM_MUSIC, true);
        }catch(Exception e){
        }
    }

    /**
     * Called at the very start of stopMesureProc. It also clears the music solo set by muteOther.
     */
    public static void recoverMute(){
        try{
            AudioManager audioManager = (AudioManager) MyApplication.getContext().getSystemService(android.content.Context.AUDIO_SERVICE);
            for(int i=0;i<LookupTable.values.length;i++){
                audioManager.setStreamMute(LookupTable.values[i], false);
            }
            audioManager.setStreamSolo(AudioManager.STREAM_MUSIC, false);
        }catch(Exception e){
        }
    }

    /**
     * Ring sizes. Indices wrap modulo these, so a pending count is (w - r + size) % size.
     */
    static final int INPUT_BUFFER_SIZE = 512;
    static final int COMMAND_BUFFER_SIZE = 1024;

    /**
     * Stores the device model in the static PModel, which the reader thread prints when it starts.
     */
    public AudioToUart() {
        PModel=Build.MODEL;
    }
    /**
     * Double-checked creation under locker, so only one instance is made. Every non-null context
     * replaces mContext, even when the instance already exists.
     */
    public static AudioToUart getInstance(Context context) {

        if(context != null) mContext = context;

        if (Sreader_instance == null) {
            synchronized (locker) {
                if (Sreader_instance == null) {
                    Sreader_instance = new AudioToUart();
                }
            }
        }
        return Sreader_instance;
    }

    public String getInfo(){
        return mTempInfo;
    }

    /**
     * Payload copied out of a verified frame in SwitchToByte. GetResultDataAsHexString consumes it
     * and sets it back to null.
     */
    private byte[] resultdata_buffer=null;

    /**
     * Written under this object's lock by Start and Stop, and read by the reader loop as its
     * continue condition.
     */
    private boolean mRun = false;
    private byte[] byteStr = null;

    /**
     * Holds the frame being decoded: 0xbb at index 0, then length L, then L payload bytes, then
     * 0xaa, then an XOR check byte.
     */
    private byte[] input_buffer = new byte[INPUT_BUFFER_SIZE];
    private byte[] command_buffer = new byte[COMMAND_BUFFER_SIZE];

    /**
     * Read and write indices of the two rings. Start and F2F_Encode reset them to 0.
     */
    private int r_input = 0;
    int r_command = 0;
    int w_command = 0;
    /**
     * Maps each 4-bit nibble to a 5-bit code. The encoder sends the entry for each nibble. The
     * decoder accepts a 5-bit group only if it equals the entry at its own low four bits.
     */
    private byte[] Table_code = {0x10,0x01,0x02,0x13,0x04,0x15,0x16,0x07,0x08,0x19,0x1a,0x0b,0x1c,0x0d,0x0e,0x1f};
    /**
     * Decoder shift state: bitval is the latest bit, bitNum counts bits of the current group, and
     * uartbit is the 10-bit window.
     */
    private int bitval = 0,bitNum=0;
    private int uartbit = 0;
    private int uartByte= 0;
    private int uartByte_hig = 0,uartByte_low=0;
    private int decdatalen =0;
    /**
     * Remembers a lone half-bit interval, so that two short intervals together make one 1 bit.
     */
    private int laststep = 0;
    private int w_input = 0;

    /**
     * Stores one byte at w_input and wraps the index at 512. Nothing checks it against r_input.
     */
    public void write_byte(byte a) {
        input_buffer[w_input] = a;
        w_input++;
        w_input %= INPUT_BUFFER_SIZE;
        Log.i(TAG, "uartByte=0x" + Integer.toHexString(a));
    }

    /**
     * Copies bytecount bytes into the ring, wrapping at 1024, and returns bytecount. It does not
     * compare w_command with r_command.
     */
    public int write_command(byte[] b, int bytecount) {
        int count = 0;
        while (count < bytecount) {
            command_buffer[w_command] = b[count];
            w_command++;
            w_command %= COMMAND_BUFFER_SIZE;
            count++;
        }
        return count;
    }

    /**
     * Returns the byte sign-extended to an int, so callers mask with 0xf or 0xf0. It does not
     * check that data is pending.
     */
    public int get_command_byte() {
        int d = command_buffer[r_command];
        r_command++;
        r_command %= COMMAND_BUFFER_SIZE;
        return d;
    }



    /**
     * Serialises building the hex string and calling the listeners.
     */
    final Object mDataReadyLock = new Object();

    /**
     * The elapsed time is logged before mLastSucTime is updated, so it measures the gap since the
     * previous frame.
     */
    private void NotifyDataReady(int len) {
        synchronized (mDataReadyLock) {
            mTempInfo=GetResultDataAsHexString();
            onInfo(mTempInfo);
            Logger.log("111","==DDDDD=="+ToolUtil.formalScale(TemperatureParser.parseTempFromHex4(mTempInfo), 1)+"=="+(System.currentTimeMillis()-mLastSucTime));
            mLastSucTime=System.currentTimeMillis();
        }
    }

    /**
     * Runs the listeners in list order on the calling thread.
     */
    private void onInfo(String info){
        if (mDataListenerList != null&&mDataListenerList.size()>0) {
            for (OnInfoListener mDataListener : mDataListenerList) {
                mDataListener.onInfo(info);
            }
        }
    }


    /**
     * addInfoListener clears the list first, so it never holds more than one listener.
     */
    public List<OnInfoListener> mDataListenerList = new ArrayList<OnInfoListener>();
    /**
     * A null listener is ignored. Any non-null listener replaces the current one.
     */
    public void addInfoListener(OnInfoListener l){
        if (l != null) {
            mDataListenerList.clear();
            mDataListenerList.add(l);
        }

    }
    public void removeInfoListener(OnInfoListener l){
        if (l != null&&mDataListenerList.contains(l)) {
            mDataListenerList.remove(l);
        }

    }

    public void removeAllInfoListener(){
        if (mDataListenerList != null) {
            mDataListenerList.clear();
        }
    }
    /**
     * XORs every byte. For {0xbb, 0x01, 0x05} the result is 0xbf, returned sign-extended as -65
     * because out is a byte.
     */
    private int Senddata_LRCcheck(byte[] data)	{
        byte out=0;
        for(byte tmp : data)out^=tmp;
        return out;
    }
    
    /**
     * Raises the music stream to its maximum volume, then builds a static stereo AudioTrack at
     * full channel volume and flushes it.
     */
    private void initPlay(){
        AudioManager audiomanage = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int max_STREAM_MUSIC = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current_STREAM_MUSIC = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        
        /* 如果当前音量小于最大值，调整至最大值 */
        if (current_STREAM_MUSIC < max_STREAM_MUSIC) {
	        audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
	        		max_STREAM_MUSIC, AudioManager.FLAG_PLAY_SOUND);
		}
        
        Log.i(TAG, "max_STREAM_MUSIC = " + max_STREAM_MUSIC);
        Log.i(TAG, "current_STREAM_MUSIC = " + current_STREAM_MUSIC);
        
        // Minimum size is computed for mono output, then multiplied by ten for the track below.
        int initPlaybufferSize = AudioTrack.getMinBufferSize(
        		HIJACK_OUTPUT_RATE,
        		android.media.AudioFormat.CHANNEL_CONFIGURATION_MONO,
        		AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack phoneStream = new AudioTrack(
        		AudioManager.STREAM_MUSIC,
        		HIJACK_OUTPUT_RATE,
        		AudioFormat.CHANNEL_CONFIGURATION_STEREO,
        		AudioFormat.ENCODING_PCM_16BIT,
        		initPlaybufferSize*10,
        		AudioTrack.MODE_STATIC);
        phoneStream.setStereoVolume(1.0f, 1.0f);
        phoneStream.flush();
    }

    /**
     * 检测是否已初始化
     */
    public boolean isInit() {
    	// True only when both thread references are set.
    	return r_workthread != null && w_workthread != null;
	}
    
    /**
     * Can be called again while running: the old reader is released and interrupted before a new
     * one is made. Exceptions are swallowed, so a failed step leaves a partial start without any
     * signal to the caller.
     */
    public void Start() {
        mIsReadingMeasureData=false;
        try{
            if (r_workthread != null) {
                synchronized (this) {
                    if (r_workthread != null) {
                        r_workthread.release();
                        r_workthread.interrupt();
                        r_workthread = null;
                    }
                }
            }	
        }catch(Exception e){
        	
        }
        
        try{
            // Indices are reset under the same lock as mRun before the new reader starts, so it
            // begins from an empty frame.
            synchronized (this) {
    			mRun = true;
    			r_input = 0;
    			w_input = 0;
    			r_command = 0;
    			w_command = 0;
    		}

            // The reader starts before initPlay and before the receiver is registered. It may
            // already be recording while those steps run.
            r_workthread = new r_thread();
            r_workthread.setName("Start()-r_thread" + System.currentTimeMillis());
            r_workthread.start();
            
            initPlay();
            
            //注册耳机拔插广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.HEADSET_PLUG");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            mContext.registerReceiver(mHeadsetReceiver, intentFilter);
        }catch(Exception e){ }

    }

    boolean deviceState=false;
    boolean flag = false;
    /**
     * Clearing mRun lets the reader loop end after its current read. Releasing the recorder also
     * makes a read in progress return.
     */
    public void Stop() {
        try{
            synchronized (this) {
                mRun = false;
            }

            //注销耳机插拔广播
            mContext.unregisterReceiver(mHeadsetReceiver);
            deviceState = false;

            if (r_workthread != null) {
                r_workthread.release();
                r_workthread.interrupt();
                r_workthread=null;
            }

            if (w_workthread != null) {
                w_workthread.release();
                w_workthread.interrupt();
                w_workthread=null;
            }


        }catch(Exception e){ }

    }

    /**
     * Same value as isDeviceConnected, read on the instance directly.
     */
    public boolean ADI_DeviceChange() {
        return mHeadsetPlugged;
    }
    /**
     * Records from the microphone input and decodes frames. Each decoded payload is handed to
     * NotifyDataReady on this thread.
     */
    public class r_thread extends Thread {
        AudioRecord recorder = null;


        /*****缓存************/
        short[] readBuffer;
        /**
         * Used both as the AudioRecord size and as the number of shorts read per pass.
         */
        int readbufferSize;

        short[] values;
        int writebufferSize;
        int sampleseachtime;

        int Length_readBuffer = 0;

        /**
         * Samples since the last threshold crossing. It persists across reads, so an interval
         * split between two reads is measured whole.
         */
        int step = 0;

        int ErrorCode = 0;
        int decState = 0;
        /**
         * Nominal pulse widths in samples: a half bit is 10 samples and a full bit is 20.
         */
        private static final int HALFSTEPSPERBIT=10;
        private static final int STEPSPERBIT=20;
        private static final int PROTECT = 1;
        /**
         * One threshold trial spans 100 bits, which is 2000 samples. Each threshold row keeps at
         * most 200 interval lengths.
         */
        private static final int CONFIGLENNUMBER = 100;
        private static final int CONFIGNUMBER = 6;

        private static final int STEPTOLERANCE = 5;

        /**
         * Decoder states: Flage_0 hunts for the sync pattern, Flage_1 reads the length byte, and
         * Flage_2 reads the rest of the frame.
         */
        private static final int Flage_0 = 0;
        private static final int Flage_1 = 1;
        private static final int Flage_2 = 2;

        public r_thread() {
        }

        @Override
        public void run() {
            // Floored at 22050, which is half a second at 44100 Hz.
            readbufferSize = AudioRecord.getMinBufferSize(HIJACK_INPUT_RATE,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
            Log.e(TAG,"readbufferSize = " + readbufferSize);
            if (readbufferSize < 22050 ) {
                readbufferSize = 22050;
            }
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, HIJACK_INPUT_RATE,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, readbufferSize);
            readBuffer = new short[readbufferSize];

            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // If initialisation failed, recording never starts, so the loop below only sleeps in
            // 100 ms steps until mRun is cleared.
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "...录音初始化完成");
                recorder.startRecording();
            } else {
                Log.e(TAG, "...录音未初始化完成");
            }
            System.out.println("手机品牌型号=="+PModel);


            /*******自适应电压设置************/
            configVoltage[0] = 1000;
            for(int i = 1 ; i < CONFIGNUMBER ; i ++){
                configVoltage[i] = (short)(3000*i);
            }
            while (mRun) {
                mIsReadingMeasureData=true;
                Logger.log("audio", "=== Reading From Recorder...");
                // A stopped or released recorder sends the loop to the sleep branch instead of
                // reading.
                if (recorder != null && recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                    Length_readBuffer = 0;
                    Length_readBuffer = recorder.read(readBuffer, 0, readbufferSize);

                    if (Length_readBuffer > 0) {
                        // Only a positive count is decoded. Zero or a negative error code is
                        // logged and skipped.
                        UART_Decode();
                        mTime=System.currentTimeMillis();
                    } else {
                        Log.e(TAG, "recorder.read = " + Length_readBuffer);
                    }
                } else {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "recorder=null or getRecordingState()=1");
                    }
                }
            }
            // After the loop, the recorder is stopped and released here unless release() already
            // did it.
            mIsReadingMeasureData=false;
            try {
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                }
            }catch (Exception e){

            }

        }

        /**
         * Called from Start and Stop on another thread. Setting recorder to null turns the loop to
         * sleeping until mRun is false.
         */
        public void release() {

            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        }
        /***********自适应电压检测****************/
        short[] configVoltage = new short[CONFIGNUMBER];
        int[] configVoltageScore = new int[CONFIGNUMBER];
        int[] configVoltageTotalScore = new int[CONFIGNUMBER];
        int	  configVoltageTotalTimes = 0;
        int[] configVoltageAverageScore = new int[CONFIGNUMBER];
        /**
         * Index of the chosen threshold. It persists across reads and is reused whenever no trial
         * runs.
         */
        int configVoltageSelected = 0;
        int[][] configVoltageLen = new int[CONFIGNUMBER][CONFIGLENNUMBER*2];
        int[] configVoltageN = new int[CONFIGNUMBER];
        int[] configVoltageToggleFlag = new int[CONFIGNUMBER];
        int VoltageGoingUP = 0, VoltageGoingDOWN = 1,VoltageGoingState = 0 , VoltageChangeFlag = 0, VoltageToggleLimit = 0;

        /**
         * Runs in three phases: detect that a signal is present, score each threshold over a
         * 2000-sample window, then decode the whole buffer with the chosen threshold. The crossing
         * state and step persist across calls.
         */
        void UART_Decode() {
            int count = 0;
            // 信号起始位置
            int signalStart = 0;
            // Detection always uses 1000, whatever threshold was chosen earlier.
            VoltageToggleLimit = 1000;
            // Only every second sample is examined here and in the decode loops.
            for (int i = 0,j=0; i < Length_readBuffer; i += 2) {
                count += 2;
                // count is not reset in this loop, so after the first two samples every
                // alternating crossing increments j. The 21st crossing marks signalStart.
                if (readBuffer[i] < -VoltageToggleLimit && VoltageGoingState == VoltageGoingUP) {
                    VoltageGoingState = VoltageGoingDOWN;
                    if (count > 4)
                        j++;
                    if (j > STEPSPERBIT) {
                        Log.e(TAG, "信号已触发 :location=" + i);
                        signalStart = i;
                        // Setting i past the end stops the scan at the first detection.
                        i = Length_readBuffer;
                    }
                } else if (readBuffer[i] > VoltageToggleLimit && VoltageGoingState == VoltageGoingDOWN) {
                    VoltageGoingState = VoltageGoingUP;
                    if (count > 4)
                        j++;
                    if (j > (STEPSPERBIT )) {
                        Log.e(TAG, "信号已触发 :location=" + i);
                        signalStart = i;
                        i = Length_readBuffer;
                    }
                }
            }
            /******************** 自适应电压识别 ******************/
            if (signalStart > 0) {
                Log.e(TAG, "开始自适应检测");
                // A trial needs more than 2000 samples after signalStart. Otherwise the last
                // chosen threshold is used as it is.
                if (Length_readBuffer - signalStart > (CONFIGLENNUMBER*(HALFSTEPSPERBIT * 2))) {
                    for (int v = 0; v < CONFIGNUMBER; v++) {
                        VoltageToggleLimit = configVoltage[v];
                        VoltageGoingState=VoltageGoingUP;
                        count = 0;
                        // Each trial starts in the up state and counts every sample between
                        // alternating crossings.
                        for (int m = signalStart; m < signalStart + (CONFIGLENNUMBER*(HALFSTEPSPERBIT * 2)); m ++) {
                            count++;
                            if (readBuffer[m] < -VoltageToggleLimit && VoltageGoingState == VoltageGoingUP) {
                                // Lengths are appended only while the row holds fewer than 200
                                // entries. configVoltageN persists across calls.
                                if (configVoltageN[v] < CONFIGLENNUMBER*2) {
                                    configVoltageLen[v][configVoltageN[v]] = count;
                                    configVoltageN[v]++;
                                }
                                count = 0;
                                VoltageGoingState=VoltageGoingDOWN;
                            } else if (readBuffer[m] > VoltageToggleLimit && VoltageGoingState == VoltageGoingDOWN) {
                                if (configVoltageN[v] < CONFIGLENNUMBER*2) {
                                    configVoltageLen[v][configVoltageN[v]] = count;
                                    configVoltageN[v]++;
                                }
                                count = 0;
                                VoltageGoingState=VoltageGoingUP;
                            }
                        }
                    }
                    // A score must exceed 50 and every earlier score to be chosen. For example,
                    // scores 40, 120, 180, 180, 90, 0 select index 2, because the tie at index 3
                    // is not greater.
                    int maxID=50,minID=CONFIGLENNUMBER*2;
                    for (int v = 0; v < CONFIGNUMBER; v++) {
                        configVoltageScore[v] = 0;
                        for (int m = 0; m < configVoltageN[v]; m++) {

                            // A length counts when it is within one sample of a half bit (9 to 11)
                            // or a full bit (19 to 21).
                            if (configVoltageLen[v][m] >= (HALFSTEPSPERBIT - 1)
                                    && configVoltageLen[v][m] <= (HALFSTEPSPERBIT + 1))
                                configVoltageScore[v]++;
                            else if (configVoltageLen[v][m] >= (STEPSPERBIT - 1)
                                    && configVoltageLen[v][m] <= (STEPSPERBIT + 1))
                                configVoltageScore[v]++;
                        }

                        if(configVoltageScore[v]<=CONFIGLENNUMBER*2&&configVoltageScore[v]>=50){
                            if (configVoltageScore[v] > maxID) {
                                maxID = configVoltageScore[v];
                                configVoltageSelected = v;
                                configVoltageTotalScore[v] += configVoltageScore[v];
                            } else if (configVoltageScore[v] < minID) {
                                minID = configVoltageScore[v];
                                configVoltageTotalScore[v] += configVoltageScore[v];
                            }
                        }


                        // Grows by six on each trial, one for each threshold.
                        configVoltageTotalTimes++;
                        Log.e(TAG, "V[" + v + "]=" + configVoltageScore[v] + "/" + configVoltageTotalTimes);
                    }
                    Log.e(TAG, "Voltage=" + configVoltage[configVoltageSelected]);
                    VoltageToggleLimit = configVoltage[configVoltageSelected];
                    // Decodes from sample 0, not from signalStart. step grows by 2 because only
                    // even samples are checked.
                    for (int k = 0; k < Length_readBuffer; k += 2) {
                        if (readBuffer[k] < (-VoltageToggleLimit) && VoltageChangeFlag == VoltageGoingUP) {
                            SwitchToByte(step);
                            step = 0;
                            VoltageChangeFlag = VoltageGoingDOWN;
                        } else if (readBuffer[k] > (VoltageToggleLimit) && VoltageChangeFlag == VoltageGoingDOWN) {
                            SwitchToByte(step);
                            step = 0;
                            VoltageChangeFlag = VoltageGoingUP;
                        }
                        step += 2;
                    }
                } else {
                    // Too few samples remain for a trial, so the whole buffer is decoded with the
                    // last chosen threshold.
                    Logger.log("test", "==剩余点数不够检测");
                    Log.e(TAG, "剩余点数不够检测:" + configVoltage[configVoltageSelected]);
                    VoltageToggleLimit = configVoltage[configVoltageSelected];
                    for (int k = 0; k < Length_readBuffer; k += 2) {
                        if (readBuffer[k] < (-VoltageToggleLimit) && VoltageChangeFlag == VoltageGoingUP) {
                            SwitchToByte(step);
                            step = 0;
                            VoltageChangeFlag = VoltageGoingDOWN;
                        } else if (readBuffer[k] > (VoltageToggleLimit) && VoltageChangeFlag == VoltageGoingDOWN) {
                            SwitchToByte(step);
                            step = 0;
                            VoltageChangeFlag = VoltageGoingUP;
                        }
                        step += 2;
                    }
                }
            } else {
                // With no detection, decoding still runs with the last chosen threshold, so a
                // frame can continue across reads.
                Logger.log("test", "==无信号输入");
                VoltageToggleLimit = configVoltage[configVoltageSelected];
                for (int k = signalStart; k < Length_readBuffer; k += 2) {
                    if (readBuffer[k] < (-VoltageToggleLimit) && VoltageChangeFlag == VoltageGoingUP) {
                        SwitchToByte(step);
                        step = 0;
                        VoltageChangeFlag = VoltageGoingDOWN;
                    } else if (readBuffer[k] > (VoltageToggleLimit) && VoltageChangeFlag == VoltageGoingDOWN) {
                        SwitchToByte(step);
                        step = 0;
                        VoltageChangeFlag = VoltageGoingUP;
                    }
                    step += 2;
                }
            }
        }

        /***********************字节解析**************************/
        void SwitchToByte(int test) {
            // step is always even, so 0, 2 and 4 are dropped as glitches. 6 to 14 is a half bit,
            // 16 to 24 is a full bit, and anything above 25 clears the bit window but leaves
            // decState.
            if (test < 5) {
                return;
            } else if (test > 15 && test <= 25) {
                // A full-length interval is a 0 bit and discards any unpaired half.
                bitval = 0;
                laststep = 0;
            } else if (test > 5 && test <= 15) {
                // The first short interval is only remembered. The second one completes a 1 bit.
                bitval = 1;
                if (laststep == 0) {
                    laststep = (HALFSTEPSPERBIT );
                    return;
                } else {
                    laststep = 0;
                }
            } else {
                uartbit = 0;
                uartByte_hig = 0;
                uartByte_low = 0;
                return;
            }

            switch (decState) {
                case Flage_0:
                {
                    // Bits enter at bit 9 and shift down, so the window always holds the last ten
                    // bits with the oldest at bit 0.
                    uartbit = ((uartbit >> 1) + (bitval << 9));
                    // A match with the fixed pattern starts a new frame at index 0 with 0xbb as
                    // its first byte.
                    if ((uartbit & 0x03ff) == 0x016b) {
                        uartbit = 0;
                        uartByte_hig = 0;
                        uartByte_low = 0;
                        bitNum = 0;
                        decdatalen = 0;
                        uartByte = 0xbb;
                        w_input = 0;
                        r_input = 0;
                        w_input = 0;
                        System.out.println("input_buffer[" + w_input + "]=" + uartByte);
                        input_buffer[w_input++] = (byte) uartByte;
                        decState = Flage_1;
                        decdatalen++;
                    }
                }
                break;

                // Gathers ten fresh bits for the length byte.
                case Flage_1:
                    if (bitNum < 10) {
                        uartbit = ((uartbit >> 1) + (bitval << 9));
                        bitNum++;
                    }
                    if (bitNum == 10) {
                        // The first five bits received end in bits 0 to 4 and become the high
                        // nibble. The next five become the low nibble.
                        uartByte_hig = (uartbit & 0x1f);
                        uartByte_low = ((uartbit >> 5) & 0x1f);
                        uartbit = 0;
                        if ((Table_code[uartByte_hig & 0xf] == uartByte_hig) && (Table_code[uartByte_low & 0xf] == uartByte_low)) {
                            uartByte = ((uartByte_hig & 0xf) << 4) + (uartByte_low & 0xf);
                            decState = Flage_2;
                            System.out.println("input_buffer[" + w_input + "]=" + uartByte);
                            input_buffer[w_input++] = (byte) uartByte;
                            decdatalen++;
                            bitNum = 0;
                        } else {
                            // An invalid group drops the frame and returns to hunting for sync.
                            decState = Flage_0;
                        }
                    }
                    break;
                case Flage_2:
                    if (bitNum < 10) {
                        uartbit = ((uartbit >> 1) + (bitval << 9));
                        bitNum++;
                    }
                    if (bitNum == 10) {
                        uartByte_hig = (uartbit & 0x1f);
                        uartByte_low = ((uartbit >> 5) & 0x1f);
                        uartbit = 0;
                        if ((Table_code[uartByte_hig & 0xf] == uartByte_hig) && (Table_code[uartByte_low & 0xf] == uartByte_low)) {
                            uartByte = ((uartByte_hig & 0xf) << 4) + (uartByte_low & 0xf);
                            input_buffer[w_input++] = (byte) uartByte;
                            bitNum = 0;
                            decdatalen++;
                        } else {
                            decState = Flage_0;
                            uartByte = 0;
                            break;
                        }

                        // Complete once marker, length, payload, 0xaa and the check byte are
                        // present. For example, L = 2 completes at w_input 6.
                        if (w_input >= (input_buffer[1] & 0xff) + 4) {
                            int checkcode = 0;
                            // XOR of every byte before the check byte, including 0xbb and the
                            // length.
                            for (int i = 0; i < w_input - 1; i++) {
                                checkcode = (checkcode ^ input_buffer[i]);
                            }
                            System.out.println("input_buffer[w_input-1]" +
                                    (input_buffer[w_input - 1] & 0xff));
                            System.out.println("decdatalen" + decdatalen);
                            System.out.println("LRC" + checkcode);
                            if (((input_buffer[w_input - 1] & 0xff) == (checkcode & 0xff))
                                    && ((input_buffer[w_input - 2] & 0xff) == 0xaa)) {
                                System.out.println("校验正确");
                                // Only the L payload bytes from index 2 are copied and passed on.
                                decdatalen = input_buffer[1] & 0xff;
                                resultdata_buffer = new byte[decdatalen];
                                System.arraycopy(input_buffer, 2, resultdata_buffer, 0, decdatalen);
                                NotifyDataReady(decdatalen);
                            } else {
                                Logger.log("test", "===校验错误");
                                System.out.println("校验错误");
                            }
                            // Pass or fail, the decoder hunts for the next frame.
                            decState = Flage_0;
                        } else {
                            decState = Flage_2;
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Encodes the pending command bytes once and plays them as a single static stereo clip.
     */
    public class w_thread extends Thread {
        private static final int SYNCNUM = 4;
        private static final int HALFSTEPSPERBIT = 10;
        private static final int AMPLITUDE = 32767;
        private static final int STEPSPERBIT = 20;
        private static final int ENCODE = 6;
        /**
         * Marks that the next byte needs the sync header. UART_Encode_Data switches encState to
         * ENCODE after the first byte.
         */
        private static final int STARTBIT_PRE = -1;
        private static final int ENCBUFFERSIZE = 25600;

        private AudioTrack player = null;
        private int[] encBuffer = new int[ENCBUFFERSIZE];
        private int encState = STARTBIT_PRE;
        private int writebufferSize;
        private short[] values;

        public w_thread() {

        }

        @Override
        public void run() {
            Logger.log("audio", "====w_thread start========");
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            Thread.currentThread().setName("w_workthread");
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // Must run first because it creates values, whose length sets the track size.
            F2F_Encode(); //得到等待发送的数据

            writebufferSize = AudioTrack.getMinBufferSize(HIJACK_OUTPUT_RATE,
                    AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            Log.v(TAG, "writebufferSize=" + writebufferSize);
            int valLen = values.length*2;
            Log.v(TAG, "valLen=" + valLen);
            // Rounds up to whole doubled minimum sizes. With a minimum of 4096 and 3000 samples,
            // valLen is 6000 and the size becomes (1+1)*8192 = 16384.
            writebufferSize = (valLen/writebufferSize+1)*(writebufferSize*2);
            Log.v(TAG, "writebufferSize=" + writebufferSize);
            player = new AudioTrack(AudioManager.STREAM_MUSIC, HIJACK_OUTPUT_RATE,
                    AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, writebufferSize,
                    AudioTrack.MODE_STATIC);
            float f1 = AudioTrack.getMaxVolume();
            player.setStereoVolume(f1, f1); 

            // Entries past the encoded data stay zero, so the clip ends in silence.
            short[] bufferToWrite = new short[writebufferSize];
            for(int i=0; i<values.length; i++){
            	// Interleaved stereo: left gets each sample and right gets its negation.
            	bufferToWrite[2*i] = values[i];
                bufferToWrite[2*i+1] = (short) (-values[i]);
            }
            //左右声道数位相反

            Logger.log("audio", "w_thread playing data: " + bufferToWrite.length);
            player.write(bufferToWrite, 0, bufferToWrite.length);
            player.flush();
            player.play();            
            
            Log.v(TAG, "w_thread exit..");

        }

        /**
         * Writes one byte into encBuffer starting at encdNextByte and returns the next free index.
         * Without sync it writes 240 samples: 20 start, 160 data, 20 parity and 40 stop. Sync adds
         * 120 more.
         */
        public int EncodeOneByte(int encdNextByte, int data, boolean sync) {

            int i = 0, j = 0;
            int txbit;
            int s_valTemp_p = AMPLITUDE;
            int s_valTemp_n = -AMPLITUDE;
            // Starts at 1, so the parity bit is 1 when the data holds an even number of ones. For
            // 0x03 the count is 1+2 = 3, so the bit is 1.
            int parity = 1;
            data = data & 0xff;
            if (sync) {
            	// 同步头
            	for(i=0;i<STEPSPERBIT*2;i++){
            		encBuffer[encdNextByte]=s_valTemp_p;
                	encdNextByte ++;
            	}
            	
                for(j=0;j<SYNCNUM;j++){
	            	for(i = 0; i < HALFSTEPSPERBIT; i++){
	            		encBuffer[encdNextByte]=s_valTemp_n;
	                	encdNextByte ++;
	            	}
	            	for(i = 0; i < HALFSTEPSPERBIT; i++){
	            		encBuffer[encdNextByte]=s_valTemp_p;
	                	encdNextByte ++;
	            	}
                }
            }

            //起始位
            for(i=0;i<STEPSPERBIT;i++){
            	encBuffer[encdNextByte]=s_valTemp_n;
            	encdNextByte ++;
            }
            // 数据
            for (i = 0; i < 8; i++) {
                txbit = data & 0x01;
                data >>= 1;
                parity += txbit;
                for (j = 0; j < HALFSTEPSPERBIT; j++) {
                    encBuffer[encdNextByte++] = s_valTemp_p;
                }
                if (txbit > 0) {
                    s_valTemp_p = (-s_valTemp_p);
                    s_valTemp_n = (-s_valTemp_n);
                }
                for (j = 0; j < HALFSTEPSPERBIT; j++) {
                    encBuffer[encdNextByte++] = s_valTemp_p;
                }
                s_valTemp_p = (-s_valTemp_p);
                s_valTemp_n = (-s_valTemp_n);
            }
            // 校验码
            txbit = parity & 0x01;
            for (j = 0; j < HALFSTEPSPERBIT; j++) {
                encBuffer[encdNextByte++] = s_valTemp_p;
            }
            if (txbit > 0) {
                s_valTemp_p = (-s_valTemp_p);
                s_valTemp_n = (-s_valTemp_n);
            }
            for (j = 0; j < HALFSTEPSPERBIT; j++) {
                encBuffer[encdNextByte++] = s_valTemp_p;
            }
            //终止位
            for (j = 0; j < HALFSTEPSPERBIT; j++) {
                encBuffer[encdNextByte++] = AMPLITUDE;
            }
            for (j = 0; j < HALFSTEPSPERBIT; j++) {
                encBuffer[encdNextByte++] = -AMPLITUDE;
            }
            for (j = 0; j < HALFSTEPSPERBIT*2; j++) {// 两个停止位
                encBuffer[encdNextByte++] = AMPLITUDE;
            }

            return encdNextByte;
        }

        /**
         * Builds values with a transition at every bit start and another mid-bit for a 1, so the
         * reader decodes a long interval as 0 and two short intervals as 1. Each 10-bit word takes
         * 200 samples.
         */
        void F2F_Encode() {
            int samples = 0;
            // Pending command bytes, counted with wrap-around.
            int command_len = (w_command + COMMAND_BUFFER_SIZE - r_command) % COMMAND_BUFFER_SIZE;
            int cmdLen = command_len + 2;
            // With TXbit starting at 0 and o at 12, thirteen all-zero words go out before the
            // first command byte. With one trailing zero word this makes command_len + 14 words,
            // which is what samples holds.
            int preambleLen = 12 * STEPSPERBIT * HALFSTEPSPERBIT; // 前导码长度
            samples = cmdLen*STEPSPERBIT*HALFSTEPSPERBIT + preambleLen;
    	    values = new short[samples];
        	int m=0;//编码计数器
        	int j=0;//命令计数器
        	int i=0;
        	int o=12; //固定 前导码长度
        	int changeBack=0;
        	int TXbit=0;//存储待发送数据
        	int tempBit=0;
        	int currentState=AMPLITUDE;
        	int changeState=0;

        	for(i = 0; i < samples; i++){
        		// The level is stored before any update, so a change takes effect from the next
        		// sample.
        		values[i] = (short)currentState;
        		if(i % HALFSTEPSPERBIT==0){
        			// Mid-bit: a 1 inverts the level and a 0 keeps it.
        			if(changeState==1){
        				changeState=0;
        				if(changeBack==1&&tempBit==1){
    						changeBack=0;
    						currentState = -AMPLITUDE;
        				}else if(changeBack==1&&tempBit==0){
        					changeBack=1;
        					currentState = AMPLITUDE;
        				}else if(changeBack==0&&tempBit==1){
        					changeBack=1;
        					currentState = AMPLITUDE;
        				}else if(changeBack==0&&tempBit==0){
        					changeBack=0;
        					currentState = -AMPLITUDE;
        				}
        			}else{
        				// Bit start: the level always inverts here, and the bit for this word
        				// position is taken from TXbit least significant first.
        				tempBit=(TXbit >> m) & 0x01;
        				changeBack=(changeBack+1)&0x01;
        				if(changeBack==1){
        					currentState = AMPLITUDE;
        				}else{
        					currentState = -AMPLITUDE;
        				}
        				changeState=1;
        				m++;
        			}
        			// m reaches 10 at the start of a word's tenth bit. That bit's value is already
        			// in tempBit, so the next word can be loaded now.
        			if(m>=STEPSPERBIT/2){
        				if(o>0){
        					o--;
        					m=0;
        					TXbit=0;
        				}else{
							// A byte is read on every fetch, including past command_len. The ring
							// is reset below anyway.
							int TX_data = get_command_byte();//读出16进制 分为两个16进制
							if(j<command_len){
								// The low nibble's code sits above the high nibble's. Sent least
								// significant first, the high nibble goes out first, matching the
								// decoder.
								TXbit = (Table_code[TX_data & 0xf]<<5)+Table_code[(TX_data & 0xf0) >> 4];
							}else if(j==command_len){
								TXbit=0;
							}else{
								break;
							}
							j++;
							m=0;
        				}
    				}
    			}
    		}

        	// Clears both rings after encoding, so queued commands are sent only once.
        	w_command = 0;
        	r_command = 0;
    		r_input = 0;
    		w_input = 0;
        }

        /**
         * Builds values from EncodeOneByte instead. The size is 240 samples per byte plus one
         * 120-sample sync, doubled for two channels, and both channels get the same sample.
         */
        void UART_Encode_Data() {
            int k = 0;
            int m = 0, p = 0, data = 0, TXbit = 0;
            m = (w_command + COMMAND_BUFFER_SIZE - r_command) % COMMAND_BUFFER_SIZE;
            if (m > 0) values = new short[(m * 240 + 120) * 2];
            encState = STARTBIT_PRE;
            while (r_command != w_command && TXbit <= values.length) {
            	data= get_command_byte();
                p = EncodeOneByte(0, data,(encState == STARTBIT_PRE));
                for (k = 0; k < p; k++) {
                    values[2 * k + TXbit] = (short) encBuffer[k];
                    values[2 * k + TXbit + 1] = (short) encBuffer[k];
                }
                TXbit += p * 2;
                encState = ENCODE;
            }

        }

        /**
         * Stops and releases the track. Exceptions are swallowed, so a second call does nothing
         * harmful.
         */
        public void release() {
            try {
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Each byte is ORed into 0xFFFFFF00 so toHexString gives eight digits, and the last two are
     * kept. 0x05 becomes "05", and -1 becomes "ff". The buffer is then cleared, so a second call
     * returns null.
     */
    private String GetResultDataAsHexString()	{
        if(resultdata_buffer!=null)	{
            String caseString="";
            for(int i=0;i<resultdata_buffer.length;i++)	{
                caseString+=Integer.toHexString(0xFFFFFF00|resultdata_buffer[i]).substring(6);
            }
            resultdata_buffer=null;
            return caseString;
        }
        else return null;
    }


    private static String PModel;
    /**
     * Time of the last successful recorder read.
     */
    long mTime;
    //定义耳机是否已插入标志
    boolean mHeadsetPlugged = false;
    /**
     * Created with this instance, registered in Start and unregistered in Stop.
     */
    private BroadcastReceiver mHeadsetReceiver = new HeadsetReceiver(this);
    

}
