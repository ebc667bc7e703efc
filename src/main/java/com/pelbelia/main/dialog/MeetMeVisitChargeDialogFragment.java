package com.pelbelia.main.dialog;

/**
 * 我看过谁的解锁：与谁看过我是同一项解锁（type 1）、同一个弹窗
 */
public class MeetMeVisitChargeDialogFragment extends MeetVisitMeChargeDialogFragment {
}
