// Stand-in for Google Play services (com.google.android.gms.plus.model.people): a Google+ person.
package com.google.android.gms.plus.model.people;

public interface Person
{
	final class ObjectType
	{
		public static final int PERSON = 0;
	}

	interface Image
	{
		boolean hasUrl();
		String getUrl();
	}

	int getObjectType();
	boolean hasId();
	String getId();
	boolean hasDisplayName();
	String getDisplayName();
	Image getImage();
}
