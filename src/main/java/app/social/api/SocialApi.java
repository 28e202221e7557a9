package app.social.api;

/**
 * Empty interface. It declares no methods, so implementing it adds no obligations.
 */
public interface SocialApi {}
