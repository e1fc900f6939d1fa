/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.example.gamelibrary.entity;

public class AdvertiseEntity {
}
