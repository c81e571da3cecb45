/*
 * Bundles three subjects that services share to announce when work starts, stops or fails.
 */
package za.org.alromex.anyhockey.service

import io.reactivex.subjects.BehaviorSubject

class ServiceContext(val start: BehaviorSubject<Doing>,
                     val stop: BehaviorSubject<Doing>,
                     val onError: BehaviorSubject<Exception>)
