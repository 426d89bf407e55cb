package com.ym.ecpark.common.framework.logic;

/**
 * Marks a logic manager that talks to the server.
 */
public interface IServerCommunicationDelegate {
}
