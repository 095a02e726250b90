/*
 * Plain holder for one Facebook user's ID, name, score, picture URL and position.
 */
package com.lannotro.dls3;

class CFacebookUser
{
	public String sID;
	public String sName;
	public int iScore;
	public String sPictureURL;
	public int iPosition;
}
