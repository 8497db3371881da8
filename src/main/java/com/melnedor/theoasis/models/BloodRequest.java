package com.melnedor.theoasis.models;

/**
 * Element type of Common.bloodRequests; no screen fills it.
 */
public class BloodRequest {
}
