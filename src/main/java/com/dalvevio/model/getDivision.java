/*
 * Wraps a response carrying a message, a status and a list of Division records, letting callers
 * read or replace each part through its own getter and setter.
 */
package com.dalvevio.model;

import java.util.List;

public class getDivision
    {
        String Message;
        String Status;
        List<Division> Data;

            /**
             * Stores the given list reference itself, so later changes made to that list show
             * through getData.
             */
            public getDivision(String Message, String status, List<Division> data) {
                this.Message = Message;
                this.Status = status;
                this.Data = data;
            }

            public String getMessage() {
                return Message;
            }

            public void setMessage(String message) {
                this.Message = message;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String status) {
                this.Status = status;
            }

            public List<Division> getData() {
                return Data;
            }

            public void setData(List<Division> data) {
                this.Data = data;
            }
        }
