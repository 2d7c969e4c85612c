package com.pelvovel.simabnfc.models;

/**
 * Declares no fields or methods; only the element type of NazerReportAdapter's list.
 */
public class NazerReportModel {
}
