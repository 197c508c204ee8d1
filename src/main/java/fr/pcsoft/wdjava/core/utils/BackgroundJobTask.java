/*
 * Runs a scheduled job's work off the main thread and reports back to the JobService that started
 * it. onPreExecute reads a callback identifier from the job's extras and looks the callback up;
 * when none is found it cancels the job with the scheduler and cancels this task. doInBackground
 * runs the callback, except when the application is not running and the job fired less than the
 * scheduler's minimum delay after its planned time. Whether the task finishes or is cancelled, the
 * service is told the job is finished, with no reschedule.
 */
package fr.pcsoft.wdjava.core.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.util.Log;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

public final class BackgroundJobTask extends AsyncTask<Void, Void, JobParameters>
{
	/**
	 * Keys built by decodeString: index 1 reads the callback identifier and index 3 the planned
	 * time in milliseconds from the extras, while 0 and 2 are pieces of the log message.
	 */
	private static final String[]	extraKeys	= new String[] { decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")) };
	private JobService				service;
	private JobParameters			params;

	/**
	 * Set only in onPreExecute; when it stays null, doInBackground skips execution.
	 */
	private WDCallback				callback;

	public BackgroundJobTask(JobService service, JobParameters params)
	{
		this.service = service;
		this.params = params;
	}

	// Called on the main thread (that is, UI thread)
	@Override
	protected void onPreExecute()
	{
		String callId = params.getExtras().getString(extraKeys[1]);
		if (!StringUtils.isEmpty(callId))
		{
			callback = WDCallback.getCallback(new WDChaine(callId), 0);
		}

		if (callback == null)
		{
			Log.e("", extraKeys[0]
					+ callId + extraKeys[2]);
			// Le job est donc annulé puisque l'on ne trouve plus le callback associé
			WDBackgroudTaskScheduler.getJobScheduler().cancel(params.getJobId());
			// cancel(false) does not interrupt anything; AsyncTask then calls onCancelled instead
			// of onPostExecute, so the job is still reported finished.
			cancel(false);
		}
	}

	// Called on a background thread
	@Override
	protected JobParameters doInBackground(Void... voids)
	{
		boolean lOk = callback != null;
		if (!ApplicationManager.getInstance().isRunning())
		{
			// Lateness is now minus the planned time, e.g. planned 10000, now 10300 gives 300;
			// with a minimum delay of 500 the callback is skipped.
			long lLateness = System.currentTimeMillis() - params.getExtras().getLong(extraKeys[3]);
			if (lLateness < WDBackgroudTaskScheduler.getMinDelay())
				// pas besoin d'éxecuter le job.
				lOk = false;
		}
		if (lOk)
			this.callback.execute();

		// Returned so that onPostExecute gets the same parameters back for jobFinished.
		return this.params;
	}

	@Override
	protected void onPostExecute(JobParameters jobParameters)
	{
		service.jobFinished(jobParameters, false);
	}

	@Override
	protected void onCancelled(JobParameters jobParameters)
	{
		// The argument is doInBackground's result, which is null if the task was cancelled before
		// it ran, so the stored field is used instead.
		service.jobFinished(params, false);
	}

    /**
     * XORs each char in place with a key that cycles every five positions, then interns the
     * result; e.g. index 6 uses 6 % 5 = 1, key 44.
     */
    private static String decodeString(char[] chars) {
        int length =  chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            char keyByte;
	        switch (i % 5) {
		        case 0: {
			        keyByte = 12;
			        break;
		        }
		        case 1: {
			        keyByte = 44;
			        break;
		        }
		        case 2: {
			        keyByte = 120;
			        break;
		        }
		        case 3: {
			        keyByte = 91;
			        break;
		        }
		        default: {
			        keyByte = 96;
			        break;
		        }
	        }
            chars[i] = (char) (c ^ keyByte);
        }
        return new String(chars).intern();
    }

    /**
     * Copies the text to an array; a one-char input is also XORed with 96 before decodeString
     * applies its own key.
     */
    private static char[] prepareChars(String value) {
        char[] rawChars = value.toCharArray();
	    boolean isShort = rawChars.length == 1;
	    if (isShort) {
		    rawChars[0] = (char) (rawChars[0] ^ 96);
	    }
	    return rawChars;
    }

	/** The key, in the extras of a task's job, of the procedure's name (1) or of the time it was planned (3). */
	static String getExtraKey(int index)
	{
		return extraKeys[index];
	}
}
