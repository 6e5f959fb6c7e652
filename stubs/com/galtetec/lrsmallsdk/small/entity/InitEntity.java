package com.galtetec.lrsmallsdk.small.entity;

/** Stand-in for the maker's SDK: the log server's reply data, which carries nothing used here. */
public class InitEntity {
}
