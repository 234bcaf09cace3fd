package navigation

/** The app's navigation hook for the pay SDK (PayConfig.navigator); the SDK calls no member of it. */
interface PayNavigator
