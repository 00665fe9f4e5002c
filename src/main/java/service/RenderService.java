package service;

/**
 * The render controller that ComponentHolder keeps for the ad SDK host.
 */
public interface RenderService {
}
