package com.solraDor.module.person.withdrawal.entity;

/**
 * One withdrawal row of WithDrawalData; no field of it is read anywhere yet.
 */
public class WithDrawal {
}
