/*
 * Carries a login credential and its login history as plain strings, the times included. Its
 * setters store any value, null too, without checks. The tests read one back from
 * UserDatabaseHelper.getCredential or ModelLab, change the device id and save it with
 * updateCredential.
 */
package com.galtato;

public class CredentialModel {
    /**
     * Each field is null until its setter runs, and the tests rely on that to tell whether a login
     * time was ever recorded.
     */
    private String email, password, registeredNumber, lastSuccessfulLoginTime, lastFailedLoginTime, deviceId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRegisteredNumber() {
        return registeredNumber;
    }

    public void setRegisteredNumber(String registeredNumber) {
        this.registeredNumber = registeredNumber;
    }

    public String getLastSuccessfulLoginTime() {
        return lastSuccessfulLoginTime;
    }

    public void setLastSuccessfulLoginTime(String lastSuccessfulLoginTime) {
        this.lastSuccessfulLoginTime = lastSuccessfulLoginTime;
    }

    public String getLastFailedLoginTime() {
        return lastFailedLoginTime;
    }

    public void setLastFailedLoginTime(String lastFailedLoginTime) {
        this.lastFailedLoginTime = lastFailedLoginTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
