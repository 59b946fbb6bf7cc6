/*
 * Lists the kinds of evidence a signer can supply: ID-card photos, live video, retell audio and
 * current location, with OTHER as the catch-all.
 */
package cn.org.bjca.anysign.android.R2.api;

public enum BioType {
  /** 用户身份证正面 */
  PHOTO_SIGNER_IDENTITY_CARD_FRONT,
  /** 用户身份证反面 */
  PHOTO_SIGNER_IDENTITY_CARD_BACK,
  /** 用户活体视频 */
  VIDEO_SIGNER_ACTIVE,
  /** 其他身份人员活体视频 */
  VIDEO_SIGNER_ACTIVE_OTHER,
  /** 用户复述录音 */
  SOUND_SIGNER_RETELL,
  /** 其他身份人员复述录音 */
  SOUND_SIGNER_OTHER,
  /** 客户当前地理位置 */
  GEO_SIGNER_CURRENT_LOCATION,
  OTHER
}
