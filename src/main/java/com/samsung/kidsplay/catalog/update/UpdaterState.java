/*
 * Keeps the progress of a catalog update across restarts by storing the current GetUpdatesResponse
 * as JSON in shared preferences under one key. The constructor restores it or starts empty, and
 * each setter saves at once, so the stored stage (get updates, download, unzip, apply) and index
 * track the last change made.
 */
package com.samsung.kidsplay.catalog.update;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.rest.response.GetUpdatesResponse;
import com.samsung.kidsplay.utils.Ln;

// manage persistent copy of update state

public class UpdaterState
{
	public final static int kGetUpdates = 0;
	public final static int kDownload = 1;
	public final static int kUnzip = 2;
	public final static int kApply = 3;
	GetUpdatesResponse mState;

	private static final String UPDATER_STATE = "updaterState";
	public UpdaterState()
	{
		String state = SharedPreferenceHelper.INSTANCE.getString(UPDATER_STATE, "");
		// An empty or missing preference means there is no saved update, so a fresh response is
		// used.
		if (!TextUtils.isEmpty(state))
		{
			mState = new Gson().fromJson(state, GetUpdatesResponse.class);
		}
		else
		{
			mState = new GetUpdatesResponse();
		}
	}

	public void clear()
	{
		mState = new GetUpdatesResponse();
		save();
	}

	public void save()
	{
		try
		{
			String stateJson = new Gson().toJson(mState);
			SharedPreferenceHelper.INSTANCE.putString(UPDATER_STATE, stateJson);
		}
		catch (Exception e)
		{
			Ln.e("save error " + e.getMessage());
		}
	}

	public int getStage()
	{
		return mState.getUpdateStage();
	}
	public int getIndex()
	{
		return mState.getUpdateIndex();
	}

	/**
	 * The stage and index are saved straight after being set; if setting them throws, the error is
	 * ignored and nothing new is stored.
	 */
	public void setStageAndIndex(int stage, int index)
	{
		try
		{
			mState.setUpdateStageAndIndex(stage, index);
			save();
		}
		catch (Exception e){}
	}
	public int getCount()
	{
		return mState.getCount();
	}

	public Update getUpdate(int index)
	{
		return mState.getUpdate(index);
	}

	public void setUpdates(GetUpdatesResponse updates)
	{
		try
		{
			mState = updates;
			save();
		}
		catch (Exception e)
		{
			Ln.e("setUpdates error");
		}
	}
}
