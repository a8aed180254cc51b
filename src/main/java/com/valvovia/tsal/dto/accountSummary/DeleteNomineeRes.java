/*
 * Holds a status string and an inner object of this same type, readable through getters only, so
 * only reflection-based code can fill them.
 */
package com.valvovia.tsal.dto.accountSummary;

public class DeleteNomineeRes {
    private DeleteNomineeRes deleteNomineeRes;
    private String status;

    public DeleteNomineeRes getDeleteNomineeRes() {
        return this.deleteNomineeRes;
    }

    public String getStatus() {
        return this.status;
    }
}
