package com.valvovia.tsal.dto;

public class CVPointsTransferReq {
    private TransferMilesReq transferMilesReq;

    public TransferMilesReq getTransferMilesReq() {
        return transferMilesReq;
    }

    public void setTransferMilesReq(TransferMilesReq transferMilesReq) {
        this.transferMilesReq = transferMilesReq;
    }

    @Override
    public String toString() {
        // Nested content comes from TransferMilesReq's own toString and prints as null when unset.
        return "ClassPojo [transferMilesReq = "+transferMilesReq+"]";
    }
}
