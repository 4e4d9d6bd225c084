// Stands in for the FingerTipFTFragment page of the separate "fingertip" page module, which this
// source does not hold: an empty page, shown when the router finds no page of its own.
package com.fingertip.zjbz.nature.page

import androidx.fragment.app.Fragment

class FingerTipFTFragment : Fragment()
