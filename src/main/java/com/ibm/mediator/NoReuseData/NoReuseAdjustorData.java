/*
 * Holds three independent string sets, id2add, id2setDel and id2Dif, each starting empty, and a
 * HashSet keeps one copy of a repeated id. Getters return the live sets, so changes made through
 * them show here, and setters replace them outright.
 */
package com.ibm.mediator.NoReuseData;

import java.util.HashSet;

public class NoReuseAdjustorData {

	private HashSet<String> id2add = new HashSet<String>();
	private HashSet<String> id2setDel = new HashSet<String>();
	
	private HashSet<String> id2Dif = new HashSet<String>();

	public HashSet<String> getId2add() {
		return id2add;
	}
	public void setId2add(HashSet<String> id2add) {
		this.id2add = id2add;
	}
	public HashSet<String> getId2setDel() {
		return id2setDel;
	}
	public void setId2setDel(HashSet<String> id2setDel) {
		this.id2setDel = id2setDel;
	}
	public HashSet<String> getId2Dif() {
		return id2Dif;
	}
	public void setId2Dif(HashSet<String> id2Dif) {
		this.id2Dif = id2Dif;
	}
	
	
}
