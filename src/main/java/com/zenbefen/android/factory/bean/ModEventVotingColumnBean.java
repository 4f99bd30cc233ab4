package com.zenbefen.android.factory.bean;

/**
 * A forum column of the voting module: the same row as the event module's column.
 */
public class ModEventVotingColumnBean extends EventColumnBean {
}
