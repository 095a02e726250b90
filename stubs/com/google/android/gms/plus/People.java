// Stand-in for Google Play services (com.google.android.gms.plus): the test's account and the friends a test added, a page at a time.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public final class People
{
	/**
	 * Two people per page; the library returns far larger pages.
	 */
	private static final int PAGE_SIZE = 2;

	public static final class LoadPeopleResult implements Result
	{
		private final PersonBuffer mPersonBuffer;
		private final String msNextPageToken;

		LoadPeopleResult(PersonBuffer personBuffer, String sNextPageToken)
		{
			mPersonBuffer = personBuffer;
			msNextPageToken = sNextPageToken;
		}

		@Override
		public Status getStatus()
		{
			return new Status(CommonStatusCodes.SUCCESS);
		}

		public PersonBuffer getPersonBuffer()
		{
			return mPersonBuffer;
		}

		public String getNextPageToken()
		{
			return msNextPageToken;
		}
	}

	static final class TestPerson implements Person, Person.Image
	{
		private final String msId;
		private final String msDisplayName;
		private final String msImageUrl;

		TestPerson(String sId, String sDisplayName, String sImageUrl)
		{
			msId = sId;
			msDisplayName = sDisplayName;
			msImageUrl = sImageUrl;
		}

		public int getObjectType()
		{
			return ObjectType.PERSON;
		}

		public boolean hasId()
		{
			return msId != null;
		}

		public String getId()
		{
			return msId;
		}

		public boolean hasDisplayName()
		{
			return msDisplayName != null;
		}

		public String getDisplayName()
		{
			return msDisplayName;
		}

		public Image getImage()
		{
			return this;
		}

		public boolean hasUrl()
		{
			return msImageUrl != null;
		}

		public String getUrl()
		{
			return msImageUrl;
		}
	}

	final List<Person> mFriends = new ArrayList<Person>();

	/**
	 * Ignores iOrderBy; the token is the next start index, so four friends load as 0–1 with token
	 * "2", then 2–3 with none.
	 */
	public synchronized PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, int iOrderBy, String sPageToken)
	{
		int iStart = sPageToken == null ? 0 : Integer.parseInt(sPageToken);
		int iEnd = Math.min(iStart + PAGE_SIZE, mFriends.size());
		String sNextPageToken = iEnd < mFriends.size() ? Integer.toString(iEnd) : null;
		return new PendingResult<LoadPeopleResult>(new LoadPeopleResult(new PersonBuffer(mFriends.subList(iStart, iEnd)), sNextPageToken));
	}

	public Person getCurrentPerson(GoogleApiClient client)
	{
		if (!client.isConnected())
			return null;
		return new TestPerson(client.getAccountId(), client.getAccountName(), null);
	}
}
