/*
 * Collects biometric evidence for a signature: fingerprint, face, script, and three lists of
 * hashed photo, video and sound entries. Entries are keyed by an int index, and every add method
 * updates the entry with that index or appends a new one. If only these methods fill a list, it
 * holds at most one entry per index. A hash and a location for the same index may arrive in either
 * order and still end up on one entry. Every mutation locks on this object.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

import android.location.Location;

import cn.org.bjca.anysign.android.R2.api.BioType;

import java.util.ArrayList;

public class BioFeature {
	@Expose
	public FingerPrint FingerPrint;
	@Expose
	public FaceFeature FaceFeature;
	@Expose
	public ArrayList<HashEvidenceObj> PhotoArray;
	@Expose
	public ArrayList<HashEvidenceObj> VideoArray;
	@Expose
	public ArrayList<HashEvidenceObj> SoundArray;
	@Expose
	public Script Script;
	
	/**
	 * Creates PhotoArray on first use even when hash is null. Only a non-null hash then overwrites
	 * the entry with the same index or appends a new one. A null photoType stores BioType 0,
	 * otherwise its ordinal, and Format is set to JPG. For example, with entries at index 1 and 2,
	 * a call for index 2 updates that entry in place and the list keeps two entries.
	 */
	public void addPhotoEvidence(int index,String hash,BioType photoType){
		HashEvidenceObj evidence;
		boolean found = false;
		// Locks this object so that concurrent adds, geo updates and deletes on the same lists do
		// not interleave.
		synchronized (this) {
			if(PhotoArray == null){
				PhotoArray = new ArrayList<HashEvidenceObj>();
			}
			if(hash != null){
				// The empty-list branch and the not-found branch below build the same entry, and
				// both append it.
				if(PhotoArray.size() == 0){
					evidence = new HashEvidenceObj();
					evidence.index = index;
					evidence.BioType = photoType == null ? 0 : photoType.ordinal();
					evidence.Hash = hash;
					evidence.Format = "JPG";
					PhotoArray.add(evidence);
				}else{
					for (HashEvidenceObj photo : PhotoArray) {
						if(photo.index == index){
							photo.BioType = photoType == null ? 0 : photoType.ordinal();
							photo.Hash = hash;
							photo.Format = "JPG";
							found = true;
							break;
						}
					}
					if(found == false){
						evidence = new HashEvidenceObj();
						evidence.index = index;
						evidence.BioType = photoType == null ? 0 : photoType.ordinal();
						evidence.Hash = hash;
						evidence.Format = "JPG";
						PhotoArray.add(evidence);
					}
				}
			}
		}
	}
	/**
	 * Attaches a location to the photo entry with this index, or appends a new entry that holds
	 * only the index and location, with Hash, Format and BioType left at their defaults. A null
	 * location throws NullPointerException inside the Geoloca constructor.
	 */
	public void addPhotoGeo(int index,Location location){
		HashEvidenceObj evidence;
		boolean found = false;
		synchronized (this) {
			if(PhotoArray == null){
				PhotoArray = new ArrayList<HashEvidenceObj>();
			}
			for (HashEvidenceObj photo : PhotoArray) {
				if(photo.index == index){
					photo.Geoloca = new Geoloca(location);
					found = true;
					break;
				}
			}
			if(found == false){
				evidence = new HashEvidenceObj();
				evidence.index = index;
				evidence.Geoloca = new Geoloca(location);
				PhotoArray.add(evidence);
			}
		}
	}
	/**
	 * Same upsert as addPhotoEvidence, applied to VideoArray, except that Format comes from the
	 * caller instead of being fixed.
	 */
	public void addVideoEvidence (int index,String hash,BioType audioType,String format){
		HashEvidenceObj evidence;
		boolean found = false;
		synchronized (this) {
			if(VideoArray == null){
				VideoArray = new ArrayList<HashEvidenceObj>();
			}
			if(hash != null){
				if(VideoArray.size() == 0){
					evidence = new HashEvidenceObj();
					evidence.index = index;
					evidence.BioType = audioType == null ? 0 : audioType.ordinal();
					evidence.Hash = hash;
					evidence.Format = format;
					VideoArray.add(evidence);
				}else{
					for (HashEvidenceObj video : VideoArray) {
						if(video.index == index){
							video.BioType = audioType == null ? 0 : audioType.ordinal();
							video.Hash = hash;
							video.Format = format;
							found = true;
							break;
						}
					}
					if(found == false){
						evidence = new HashEvidenceObj();
						evidence.index = index;
						evidence.BioType = audioType == null ? 0 : audioType.ordinal();
						evidence.Hash = hash;
						evidence.Format = format;
						VideoArray.add(evidence);
					}
				}
			}
		}
	}
	/**
	 * Same per-index location upsert as addPhotoGeo, applied to VideoArray.
	 */
	public void addVideoGeo (int index,Location location){
		HashEvidenceObj evidence;
		boolean found = false;
		synchronized (this) {
			if(VideoArray == null){
				VideoArray = new ArrayList<HashEvidenceObj>();
			}
			for (HashEvidenceObj videoEvi : VideoArray) {
				if(videoEvi.index == index){
					videoEvi.Geoloca = new Geoloca(location);
					found = true;
					break;
				}
			}
			if(found == false){
				evidence = new HashEvidenceObj();
				evidence.index = index;
				evidence.Geoloca = new Geoloca(location);
				VideoArray.add(evidence);
			}
		}
	}
	/**
	 * Same upsert as addVideoEvidence, applied to SoundArray.
	 */
	public void addSoundEvidence (int index,String hash,BioType audioType,String format){
		HashEvidenceObj evidence;
		boolean found = false;
		synchronized (this) {
			if(SoundArray == null){
				SoundArray = new ArrayList<HashEvidenceObj>();
			}
			if(hash != null){
				if(SoundArray.size() == 0){
					evidence = new HashEvidenceObj();
					evidence.index = index;
					evidence.BioType = audioType == null ? 0 : audioType.ordinal();
					evidence.Hash = hash;
					evidence.Format = format;
					SoundArray.add(evidence);
				}else{
					for (HashEvidenceObj sound : SoundArray) {
						if(sound.index == index){
							sound.BioType = audioType == null ? 0 : audioType.ordinal();
							sound.Hash = hash;
							sound.Format = format;
							found = true;
							break;
						}
					}
					if(found == false){
						evidence = new HashEvidenceObj();
						evidence.index = index;
						evidence.BioType = audioType == null ? 0 : audioType.ordinal();
						evidence.Hash = hash;
						evidence.Format = format;
						SoundArray.add(evidence);
					}
				}
			}
		}
	}
	/**
	 * Same per-index location upsert as addPhotoGeo, applied to SoundArray.
	 */
	public void addSoundGeo (int index,Location location){
		HashEvidenceObj evidence;
		boolean found = false;
		synchronized (this) {
			if(SoundArray == null){
				SoundArray = new ArrayList<HashEvidenceObj>();
			}
			for (HashEvidenceObj audioEvi : SoundArray) {
				if(audioEvi.index == index){
					audioEvi.Geoloca = new Geoloca(location);
					found = true;
					break;
				}
			}
			if(found == false){
				evidence = new HashEvidenceObj();
				evidence.index = index;
				evidence.Geoloca = new Geoloca(location);
				SoundArray.add(evidence);
			}
		}
	}
	
	/**
	 * Creates Script when it is absent and replaces any earlier location on it.
	 */
	public void setScriptGeo(Location location){
		synchronized (this) {
			if(this.Script == null){
				this.Script = new Script();
			}
			this.Script.Geoloca = new Geoloca(location);
		}
	}
	
	/**
	 * Passes the current PhotoArray to removeEvidence, so while the list is still null the call
	 * changes nothing.
	 */
	public void deletePhotoEvidence(int fromIndex,int toIndex){
		removeEvidence(PhotoArray, fromIndex, toIndex);
	}
	
	public void deleteVideoEvidence(int fromIndex,int toIndex){
		removeEvidence(VideoArray, fromIndex, toIndex);
	}
	
	public void deleteSoundEvidence(int fromIndex,int toIndex){
		removeEvidence(SoundArray, fromIndex, toIndex);
	}
	
	// removes every evidence whose index lies within [from, to]
	private void removeEvidence(ArrayList<HashEvidenceObj> evdclist,int from,int to){
		// For example, from=5 and to=2 removes nothing rather than being read as a wrapped range.
		if(from < 0 || to < 0 || from > to || evdclist == null){
			return ;
		}
		synchronized (this) {
			int proposedLimit = evdclist.size();
			// The bounds are entry indices, so the list size does not cap them. For example, with
			// 3 entries, to=10 still removes an entry with index 5.
			int size = proposedLimit;
			// After a removal, the next entry shifts into slot i, so i and size both step back and
			// that slot is checked again. For example, entries with indices 1, 2, 3, 4 and from=2,
			// to=3 leave 1 and 4.
			for(int i = 0;i < size;i++){
				HashEvidenceObj e = evdclist.get(i);
				if(from <= e.index && e.index <= to){
					evdclist.remove(i);
					i--;
					size--;
				}
			}
		}
	}
}
