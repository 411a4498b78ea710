// A stand-in for Umeng update's answer about a new version; the stand-in never has one to describe.
package com.umeng.update;

public class UpdateResponse {
}
