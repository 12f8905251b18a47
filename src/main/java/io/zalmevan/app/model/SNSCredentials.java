/*
 * Empty model with no fields; it parcels as nothing but an identity key.
 */
package io.zalmevan.app.model;

import org.parceler.Parcel;

@Parcel
public class SNSCredentials {}
