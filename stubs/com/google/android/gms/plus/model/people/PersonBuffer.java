// Stand-in for Google Play services (com.google.android.gms.plus.model.people): one page of people.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

public final class PersonBuffer
{
	private final List<Person> mPeople;

	public PersonBuffer(List<Person> people)
	{
		mPeople = new ArrayList<Person>(people);
	}

	public int getCount()
	{
		return mPeople.size();
	}

	public Person get(int iPosition)
	{
		return mPeople.get(iPosition);
	}

	public void release()
	{
		mPeople.clear();
	}
}
