package com.callenia.framework.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class AsyncRunnable<Progress, Result> implements Runnable {

  private final int MESSAGE_POST_RESULT = 0x1;
  private final int MESSAGE_POST_PROGRESS = 0x2;
  private final int MESSAGE_POST_ERROR = 0x3;
  private final int MESSAGE_POST_CANCEL = 0x4;
  private final int STATUS_PENDING = 0x5;
  private final int STATUS_RUNNING = 0x6;
  private final int STATUS_FINISHED = 0x7;
  private final int STATUS_CANCELLED = 0x8;
  private final Handler mHandler;
  private int mPriority;
  private int mStatus;

  public AsyncRunnable(int priority) {
    // Bound to the main looper, so every callback below runs on the main thread, whatever thread
    // built this object.
    mHandler = new Handler(Looper.getMainLooper()) {

      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case MESSAGE_POST_RESULT:
            finish((Result) msg.obj);
            break;
          case MESSAGE_POST_PROGRESS:
            onProgressUpdate((Progress) msg.obj);
            break;
          case MESSAGE_POST_CANCEL:
            onCancelled();
            break;
          case MESSAGE_POST_ERROR:
            onProgressFailed((String) msg.obj);
            break;
        }
      }
    };
    mPriority = priority;
    mStatus = STATUS_PENDING;
  }

  public AsyncRunnable() {
    this(AsyncQueue.NORMAL_LEVEL);
  }

  public final int getPriority() {
    return mPriority;
  }

  public final void setPriority(int priority) {
    mPriority = priority;
  }

  /**
   * Runs in main thread
   */
  protected void onPreExecute() {

  }

  /**
   * Runs in main thread
   */
  protected void onPostExecute(Result result) {

  }

  /**
   * Runs in main thread
   */
  protected void onProgressUpdate(Progress progress) {

  }

  /**
   * Runs in main thread
   */
  protected void onProgressFailed(String msg) {

  }

  /**
   * Runs in main thread
   */
  protected void onCancelled() {

  }

  /**
   * Add this runnable instance to async queue, start the async task base on
   * priority level.
   */
  public final void execute() {
    // onPreExecute runs on the thread that calls execute, before the task is queued. The priority
    // is read once, here, so a later setPriority does not move a task that is already queued.
    mStatus = STATUS_RUNNING;
    onPreExecute();
    AsyncQueue.getInstance().execute(this, mPriority);
  }

  @Override
  public final void run() {
    // Only a cancel made before a pool thread starts this task skips doInBackground. A cancel
    // during doInBackground still posts the result, and finish then drops it.
    if (mStatus != STATUS_CANCELLED) {
      Result result = doInBackground();
      sendResult(result);
    }
  }

  /**
   * Runs in sub thread
   */
  protected abstract Result doInBackground();

  /**
   * Publish progress message to main thread
   * 
   * @param progress
   */
  protected final void publishProgress(Progress progress) {
    Message msg = mHandler.obtainMessage(MESSAGE_POST_PROGRESS);
    msg.obj = progress;
    msg.sendToTarget();
  }

  /**
   * Publish exception message to main thread
   * 
   * @param errorMsg
   */
  protected final void handleError(String errorMsg) {
    Message msg = mHandler.obtainMessage(MESSAGE_POST_ERROR);
    msg.obj = errorMsg;
    msg.sendToTarget();
  }

  /**
   * Cancel the async task, will never update main thread again.
   */
  public final void cancel() {
    // Once finished, cancel does nothing. After a cancel, finish skips onPostExecute but still
    // marks the task finished.
    if (mStatus != STATUS_FINISHED) {
      mStatus = STATUS_CANCELLED;
      Message msg = mHandler.obtainMessage(MESSAGE_POST_CANCEL);
      msg.sendToTarget();
    }
  }

  private void sendResult(Result result) {
    Message msg = mHandler.obtainMessage(MESSAGE_POST_RESULT);
    msg.obj = result;
    msg.sendToTarget();
  }

  /**
   * Runs on the main thread through the handler, so the status check and onPostExecute happen on
   * the main thread.
   */
  private void finish(Result result) {
    if (mStatus != STATUS_CANCELLED) {
      onPostExecute(result);
    }
    mStatus = STATUS_FINISHED;
  }
}
