package com.pelbelia.im.event;

/**
 * 语音匹配结束后选择继续匹配
 */
public class AudioMatchContinueMatchEvent {
}
